/*
 * Runs a full-screen, self-refreshing site dashboard for one project bound to this device. Every
 * ten minutes intiData clears all lists and calls PostProject with the device id; its reply picks
 * a project, and that starts PostProjectInfo (summary texts, subcontract list, work-type ring,
 * weekly lines), PostGenProjectDataList (team and personnel lists) and a repeating PostGenEmpKqJL
 * poll for the latest attendance record. Several Handler loops on the main thread scroll the
 * lists, tick the clock and drive the polling. All of them share the list fields that the adapters
 * wrap, and onDestroy stops every loop.
 */
package com.prilavio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.prilavio.Bean.PersonnelBean;
import com.prilavio.Bean.SubcontractBean;
import com.prilavio.Bean.TeamBean;
import com.prilavio.Bean.TypeworkBean;
import com.prilavio.Bean.Weeksattendance;
import com.prilavio.Bean.personnelBean2;
import com.prilavio.adapter.PersonnelAdapter;
import com.prilavio.adapter.SubcontractlAdapter;
import com.prilavio.adapter.TeamAdapter;
import com.prilavio.encode.DES;

import java.io.File;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Wrapped by subcontractladapter, so it is changed in place and never reassigned.
     * intisubcontract appends to it, and intiData or the project dialog empties it before a
     * reload.
     */
    private ArrayList<SubcontractBean> listSubcontract=new ArrayList<>();
    /**
     * Labels of the form "name:percent%" built by intiTypework and shown in turn by vs_tv2.
     */
    List<String> listtypework=new ArrayList<>();
    /**
     * X-axis labels for both line views. They stay index-aligned with listpercentage and
     * listpercentage1 because intiWeeksattendance adds one entry to each list per record.
     */
    List<String> listtime=new ArrayList<>();
    /**
     * Server percentages rounded to two decimals and divided by 100, so 87.5 is stored as 0.875.
     */
    List<Float> listpercentage=new ArrayList<>();
    List<Float> listpercentage1=new ArrayList<>();
    private RingStatisticsView ringStatisticsView;
    private ListView lv_item1,lv_item2;
    /**
     * Holds this activity. It is used as the Context for the adapters, the IP lookup and cache
     * clearing.
     */
    private MainActivity mContext;
    private Intent intent;
    private ArrayList<TeamBean> listTeam =new ArrayList<>();
    private Handler handlerData=new Handler();
    private TeamAdapter teamadapter;
    private Handler handlerTeam=new Handler();
    private Handler handlerPersonnel=new Handler();
    private Handler handlerAttendance=new Handler();
    private Handler handlerSubcontract=new Handler();
    private Handler handlertime=new Handler();
    /**
     * Top row index for the team auto-scroll. The Personnelnum and Subcontractnum fields below
     * play the same role for their lists.
     */
    private int Teamnum=0;
    private PersonnelAdapter personneladapter;
    private int Personnelnum=0;
    private int Subcontractnum=0;
    private SubcontractlAdapter subcontractladapter;
    private TextView tv_projectname,tv_weather,tv_fbname,tv_name,tv_bzname,tv_gzname,
            tv_state,tv_time,tv_sbname,tv_sys_time,tv_IP;
    private TextView tv_projecttotalnum,tv_managementnum,tv_workernum,tv_managementnum1,tv_workernum1,
            tv_projectcity,tv_projectaddr,tv_projectarea,tv_projectcost;
    private LineView lineView,lineView1;
    private ImageView iv_jlimage,iv_empimage;
    /**
     * URLs of the images last handed to Picasso. PostGenEmpKqJL compares against them so an
     * unchanged photo is not reloaded on every poll.
     */
    private String mjlimage,mempimage;
    /**
     * Device id sent as "sn" to PostProject and shown in every hint message. It is set by intiData
     * and can be overridden by alert_edit.
     */
    private String uuid;
    private VScrollTextView vs_tv2;
    /**
     * Set once PostProject returns result "2". On the next ten-minute tick the data loop then
     * shows the timeout hint instead of reloading.
     */
    boolean isexperience=false;
    /**
     * Prefix for every request URL, taken from the launching Intent's "headurl" extra.
     */
    private String headurl;
    private View lay_main;
    private View lay_empty;
    private TextView tv_hint;
    private Button bt_alter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mContext=this;
        intent=getIntent();
        headurl=intent.getStringExtra("headurl");
        intiView();

       // Main refresh loop: first run after 2 s, then every 10 minutes. Each run either reloads
       // all data or, in the result "2" case, replaces the dashboard with the hint panel.
       handlerData.postDelayed(new Runnable() {
           @Override
           public void run() {
               // Stops the running attendance poll first; otherwise each reload would add another
               // repeating PostGenEmpKqJL loop on top of the old one.
               handlerAttendance.removeCallbacksAndMessages(null);
               if (isexperience){
                   lay_main.setVisibility(View.GONE);
                   lay_empty.setVisibility(View.VISIBLE);
                   tv_hint.setText("付费模块体验超时，请联系供应商，谢谢\n当前设备标识码："+uuid);
               }else {
                   intiData();
               }
               // Re-posting the same Runnable is what makes the loop repeat. It stops only when
               // onDestroy clears the handler.
               handlerData.postDelayed(this, 10 * 60 * 1000);
           }
       }, 2000);
        
        // Every 2 s the team list moves down one row and wraps. With 8 teams the limit is 3, so
        // the selection runs 1, 2, 3, then 0 again, which keeps roughly the last five rows on
        // screen.
        handlerTeam.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listTeam.size()>0){
                    Teamnum++;
                    if (Teamnum>(listTeam.size()-5)){
                        Teamnum=0;
                    }
                    lv_item1.setSelection(Teamnum);
                }
                handlerTeam.postDelayed(this, 2 * 1000);
            }
        }, 2000);
        
        
        // Same 2 s wrap-around scrolling as the team list, applied to listPersonnel in lv_item2.
        handlerPersonnel.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listPersonnel.size()>0){
                    Personnelnum++;
                    if (Personnelnum>(listPersonnel.size()-5)){
                        Personnelnum=0;
                    }
                    lv_item2.setSelection(Personnelnum);
                }
                handlerPersonnel.postDelayed(this, 2 * 1000);
            }
        }, 2000);

        // Refreshes the on-screen clock every second using the device's local time.
        handlertime.postDelayed(new Runnable() {
            @Override
            public void run() {
                long sysTime = System.currentTimeMillis();
                CharSequence sysTimeStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", sysTime);
                tv_sys_time.setText(sysTimeStr);
                handlertime.postDelayed(this, 1000);
            }
        }, 1000);
        // The IP is read only once here, so a later address change is not shown.
        tv_IP.setText("IP:"+getIP(mContext));
        // Every 3 s the subcontract list scrolls one row. The limit is size minus 3, so with 6
        // entries the selection cycles 1, 2, 3, 0.
        handlerSubcontract.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listSubcontract.size()>0){
                    Subcontractnum++;
                    if (Subcontractnum>(listSubcontract.size()-3)){
                        Subcontractnum=0;
                    }
                    lv_subcontract.setSelection(Subcontractnum);
                }
                handlerSubcontract.postDelayed(this, 3 * 1000);
            }
        }, 3000);

    }
    /**
     * Walks every network interface and returns the first non-loopback IPv4 address it finds. It
     * returns null when there is none or when listing the interfaces throws SocketException.
     */
    public String getIP(Context context) {
        try {
            //Loop through all the network interface devices
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                //Loop through all the ip addresses of the network interface devices
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address)
                        return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return null;
    }
    @Override
    public void onClick(View v) {
        // The button opens the device-id editor, and tapping the project name opens the project
        // picker.
        if (v.getId()==R.id.bt_alter){
            alert_edit(bt_alter);
        }else if (v.getId()==R.id.tv_projectname){
            showSingleChoiceDialog();
        }

    }
    /**
     * Shows a text box and, on confirm, stores its text in uuid. intiData reads uuid from Settings
     * again on the next refresh, so the typed value only lasts until then.
     */
    public void alert_edit(final View v) {

        final EditText et = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("自定义设备序列号")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // 设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //按下确定键后的事件
                        uuid=et.getText().toString();

                    }
                }).setNegativeButton("取消",
                null).show();
    }
/**
 * Index chosen in the project picker. It is 0 until the picker first opens, and intiData skips
 * PostProject when it equals 1.
 */
int yourChoice;
    private void showSingleChoiceDialog() {
        final String[] items = {"示例项目一","示例项目二"};
        // Reset to -1 so that pressing confirm without tapping an item does nothing, even though
        // item 0 is drawn as checked.
        yourChoice = -1;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(MainActivity.this);
        singleChoiceDialog.setTitle("已绑定项目");
        singleChoiceDialog.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yourChoice!=-1){
                            // Only the second entry triggers a reload; choosing the first entry
                            // leaves the screen as it is.
                            if (yourChoice==1){
                                // Empties every shared list and notifies the adapters before the
                                // new requests append to them, so old and new rows never mix.
                                listTeam.clear();
                                listPersonnel.clear();
                                listpersonnel2.clear();
                                listSubcontract.clear();
                                listtypework.clear();
                                listtime.clear();
                                listpercentage.clear();
                                listpercentage1.clear();
                                teamadapter.notifyDataSetChanged();
                                personneladapter.notifyDataSetChanged();
                                subcontractladapter.notifyDataSetChanged();
                                tv_projectname.setText("示例项目二");

                                // Loads the second sample project with a fixed project id and sn
                                // in place of the values PostProject would return.
                                PostProjectInfo("481","A289D9FE16473E55");
                                PostGenProjectDataList("481","A289D9FE16473E55");
                                // Cancels any attendance poll already running so that only this
                                // new 5 s loop stays active.
                                handlerAttendance.removeCallbacksAndMessages(null);
                                handlerAttendance.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PostGenEmpKqJL("481","A289D9FE16473E55");
                                        handlerAttendance.postDelayed(this,5 * 1000);
                                    }
                                }, 3000);
                            }

                        }
                    }
                });
        singleChoiceDialog.show();

    }

    /**
     * Holds the records from the latest attendance poll; only the first entry is shown.
     */
    private List<personnelBean2> listpersonnel2=new ArrayList<>();
    /**
     * Looks up all views and attaches the adapters. The adapters keep references to listTeam,
     * listPersonnel and listSubcontract, so those lists must be changed in place for
     * notifyDataSetChanged to show new data.
     */
    private void intiView() {
        lay_main=findViewById(R.id.lay_main);
        lay_empty=findViewById(R.id.lay_empty);
        tv_hint=lay_empty.findViewById(R.id.tv_hint);


        tv_IP=findViewById(R.id.tv_IP);
        ringStatisticsView=findViewById(R.id.id_rsv);

        vs_tv2=findViewById(R.id.vs_tv2);
        tv_projectname=findViewById(R.id.tv_projectname);
        tv_projectname.setOnClickListener(this);
        tv_weather=findViewById(R.id.tv_weather);
        tv_projecttotalnum=findViewById(R.id.tv_projecttotalnum);
        tv_managementnum=findViewById(R.id.tv_managementnum);
        tv_workernum=findViewById(R.id.tv_workernum);
        tv_managementnum1=findViewById(R.id.tv_managementnum1);
        tv_workernum1=findViewById(R.id.tv_workernum1);
        tv_projectcity=findViewById(R.id.tv_projectcity);
        tv_projectaddr=findViewById(R.id.tv_projectaddr);
        tv_projectarea=findViewById(R.id.tv_projectarea);
        tv_projectcost=findViewById(R.id.tv_projectcost);
        lineView=findViewById(R.id.lineView);
        lineView1=findViewById(R.id.lineView1);
        lv_item1=findViewById(R.id.lv_item1);
        teamadapter=new TeamAdapter(mContext,listTeam);
        lv_item1.setAdapter(teamadapter);

        lv_item2=findViewById(R.id.lv_item2);
        personneladapter=new PersonnelAdapter(mContext,listPersonnel);
        lv_item2.setAdapter(personneladapter);

        tv_fbname=findViewById(R.id.tv_fbname);
        tv_name=findViewById(R.id.tv_name);
        tv_bzname=findViewById(R.id.tv_bzname);
        tv_gzname=findViewById(R.id.tv_gzname);
        tv_state=findViewById(R.id.tv_state);
        tv_time=findViewById(R.id.tv_time);
        tv_sbname=findViewById(R.id.tv_sbname);
        iv_jlimage=findViewById(R.id.iv_jlimage);
        iv_empimage=findViewById(R.id.iv_empimage);
        tv_sys_time=findViewById(R.id.tv_sys_time);
        lv_subcontract=findViewById(R.id.lv_subcontract);
        subcontractladapter=new SubcontractlAdapter(mContext,listSubcontract);
        lv_subcontract.setAdapter(subcontractladapter);

        bt_alter=findViewById(R.id.bt_alter);
        bt_alter.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Reads the device id, clears every list and the adapters, then asks PostProject which project
     * this device is bound to.
     */
    private void intiData() {
        // The device id is upper-cased before use, so the server and the hint text always see the
        // same form.
        uuid  = Settings.System.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID).toUpperCase();
        Log.e("intiData","uuid:"+uuid);
        Log.e("intiData","carrier:"+Build.MANUFACTURER);
        listTeam.clear();
        listPersonnel.clear();
        listpersonnel2.clear();
        listSubcontract.clear();
        listtypework.clear();
        listtime.clear();
        listpercentage.clear();
        listpercentage1.clear();
        teamadapter.notifyDataSetChanged();
        personneladapter.notifyDataSetChanged();
        subcontractladapter.notifyDataSetChanged();
        // After the second sample project is picked, the periodic refresh still clears the lists
        // but does not request them again.
        if (yourChoice!=1){
            PostProject(uuid);
            
        }

    }





    /**
     * Requests the project summary. The URL ends with the projectid passed through
     * DES.encryptThreeDESECB, and the JSON body carries sn plus that same encrypted id.
     */
    private void PostProjectInfo(String projectid, final String uuid) {
        final String url =headurl+RequestUrl.PostProjectInfo + DES.encryptThreeDESECB(projectid);


        RequestParams params = new RequestParams(new MyHttpCycleContext());
        //这是设置Json字符参数
        JSONObject json = new JSONObject();
        json.put("sn", uuid);
        json.put("projectid", DES.encryptThreeDESECB(projectid));

        params.applicationJson(json);
        Log.e("url", url);
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                Log.e("====", "onStart:");
            }

            @Override
            protected void onSuccess(String data) {
                Log.e("PostProjectInfo", "data:"+data);
                JSONObject datajson = JSON.parseObject(data);
                String result = datajson.getString("result");
                // Only result "0" updates the screen. Any other result, or a missing result,
                // leaves the previous texts and charts in place.
                switch (result) {
                    case "0":
                        String Content = datajson.getString("Content");
                        JSONObject Contentjson = JSON.parseObject(Content);
                        tv_weather.setText(Contentjson.getString("weather"));

                        tv_projecttotalnum.setText("项目在场人员情况:"+Contentjson.getString("projecttotalnum"));
                        tv_managementnum.setText("管理员在场情况:"+Contentjson.getString("managementnum"));
                        tv_workernum.setText("工人在场情况:"+Contentjson.getString("workernum"));
                        tv_managementnum1.setText("管理员出工情况:"+Contentjson.getString("managementnum1"));
                        tv_workernum1.setText("工人出工情况:"+Contentjson.getString("workernum1"));
                        tv_projectcity.setText("项目城市:"+Contentjson.getString("projectcity"));

                        tv_projectaddr.setText("项目地址:"+Contentjson.getString("projectaddr"));
                        tv_projectarea.setText("项目面积:"+Contentjson.getString("projectarea")+"㎡");
                        tv_projectcost.setText("项目造价:"+Contentjson.getString("projectcost")+"万元");
                        // These three fill their views from the same Content object; each reads
                        // its own key ("subcontract", "typework", "weeksattendance").
                        intisubcontract(Contentjson);
                        intiTypework(Contentjson);
                        intiWeeksattendance(Contentjson);

                    break;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("====", "errorCode:" + msg);
            }

            @Override
            public void onFinish() {
                Log.e("====", "onFinish:");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the internal cache and, when external storage is mounted, the external cache,
        // before the handlers are stopped.
        clearAllCache(mContext);
        handlertime.removeCallbacksAndMessages(null);
        handlerData.removeCallbacksAndMessages(null);
        handlerTeam.removeCallbacksAndMessages(null);
        handlerPersonnel.removeCallbacksAndMessages(null);
        handlerAttendance.removeCallbacksAndMessages(null);
        handlerSubcontract.removeCallbacksAndMessages(null);

    }

    public void clearAllCache(Context context) {
        boolean su= deleteDir(context.getCacheDir());
        Log.e("recycle",""+su);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes a file or a directory tree depth-first. It stops and returns false at the first
     * child that cannot be deleted, and returns true only if the directory itself was removed too.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A null dir gives false. A plain file reaches this line directly and is deleted without
        // recursion.
        return dir != null && dir.delete();
    }


 /**
  * Parses the "weeksattendance" array into two series sharing one time axis and draws them in red
  * and yellow.
  */
 private void intiWeeksattendance(JSONObject contentjson) {
     Log.e("intiWeeksattendance",contentjson.toString());
     String weeksattendance =contentjson.getString("weeksattendance");
     List<Weeksattendance> list= JSONArray.parseArray(weeksattendance,Weeksattendance.class);
         for (int i=0;i<list.size();i++){
             Weeksattendance item=list.get(i);
             listtime.add(item.getTime());
             // Each value is rounded half-up to two decimals and then divided by 100. For example,
             // 66.666 becomes 66.67 and is stored as 0.6667.
             BigDecimal bg = new BigDecimal(item.getPercentage());
             float f = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
             listpercentage.add(f/100);
             BigDecimal bg1 = new BigDecimal(item.getPercentage1());
             float f1 = bg1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
             listpercentage1.add(f1/100);
      }
     lineView.setVisibility(View.VISIBLE);
        lineView.setLineColor("#ff0000");
        lineView.setData(listtime,listpercentage);
     lineView1.setVisibility(View.VISIBLE);
        lineView1.setLineColor("#ffff00");
        lineView1.setData(listtime,listpercentage1);
     // A line whose values all sum to zero is hidden, so a week without data shows no flat line at
     // zero.
     float percentagetotal=0;
     for (int i=0;i<listpercentage.size();i++)
     {
         percentagetotal+=listpercentage.get(i);
     }
     if (percentagetotal==0){
         lineView.setVisibility(View.GONE);
     }else {
         lineView.setVisibility(View.VISIBLE);
     }
     float percentagetotal1=0;
     for (int i=0;i<listpercentage1.size();i++)
     {
         percentagetotal1+=listpercentage1.get(i);
     }
     if (percentagetotal1==0){
         lineView1.setVisibility(View.GONE);
     }else {
         lineView1.setVisibility(View.VISIBLE);
     }
    }




    /**
     * Builds the ring chart from the "typework" array. Each segment is num divided by the total,
     * and vs_tv2 gets one "name:percent%" label per type in the same order.
     */
    private void intiTypework(JSONObject contentjson) {

        String typework = contentjson.getString("typework");
        List<TypeworkBean> list=JSONArray.parseArray(typework, TypeworkBean.class);
        int total=0;
        float [] percent=new float[list.size()];
        int []color=new int[list.size()];
        for (int i=0;i<list.size();i++){
            TypeworkBean item=list.get(i);
            // The total is summed before any share is computed, because every percentage needs the
            // final total.
            total+=item.getNum();
           color[i]= Color.parseColor(item.getColor());
        }
        for (int i=0;i<list.size();i++) {
            TypeworkBean item = list.get(i);
            // Zero counts skip the division. With nums 3, 1 and 0 the total is 4, giving shares
            // 0.75, 0.25 and 0, and labels 75.0%, 25.0% and 0.0%.
            if (item.getNum()!=0){
                percent[i] = (float)item.getNum() / total;
                BigDecimal bg = new BigDecimal(percent[i]*100);
                double f = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                listtypework.add(item.getName() + ":" +f+"%");
            }else {
            percent[i]=0;
            listtypework.add(item.getName() + ":" +0.0+"%");
        }
        }
        // The ring centre shows the total head count, not a percentage.
        ringStatisticsView.setCenterNumber(total + "");
        //前一个是百分比,后一个是颜色
        ringStatisticsView.setPercentAndColors(percent, color);
        ringStatisticsView.setPercentTextSize(12);
//设置完毕后刷新一下景象
        ringStatisticsView.refresh();
        // vs_tv2 gets the labels together with the parsed beans; the list holds one bean per
        // label, in the same order.
        vs_tv2.setDataSource(listtypework,list);
        vs_tv2.startPlay();

    }

    /**
     * Personnel rows wrapped by personneladapter; PostGenProjectDataList appends to them.
     */
    private ArrayList<PersonnelBean> listPersonnel=new ArrayList<>();
    private ListView lv_subcontract;

    /**
     * Appends rather than replaces, so a prior clear from intiData or the picker is needed to
     * avoid duplicate rows.
     */
    private void intisubcontract(JSONObject contentjson) {
        String subcontract = contentjson.getString("subcontract");
        listSubcontract.addAll(JSONArray.parseArray(subcontract, SubcontractBean.class));
        subcontractladapter.notifyDataSetChanged();
    }


    /**
     * Asks the server which project is bound to this device id. The result code decides between
     * the normal dashboard, a "no bound project" hint, and the flagged dashboard that sets
     * isexperience.
     */
    private void PostProject(String uuid) {

        final String url =headurl+RequestUrl.PostProject;
        RequestParams params = new RequestParams(new MyHttpCycleContext());
        //这是设置Json字符参数
        JSONObject json = new JSONObject();
        json.put("sn", uuid);

        params.applicationJson(json);
        Log.e("====", "url:" + url);
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String data) {
                Log.e("====", "onSuccess:" + data);
                JSONObject datajson = JSON.parseObject(data);
                String result = datajson.getString("result");
                // "2" and "0" both load the project and start polling; "2" also prefixes the
                // title, sets isexperience and polls every 3 s instead of 5 s.
                switch (result) {
                    case "2":
                        lay_main.setVisibility(View.VISIBLE);
                        lay_empty.setVisibility(View.GONE);
                        String Content2 = datajson.getString("Content");
                        JSONObject Contentjson2 = JSON.parseObject(Content2);
                        tv_projectname.setText("示例公司智慧工地-"+Contentjson2.getString("projectname"));
                        final  String projectid2 = Contentjson2.getString("projectid");
                        final String sn2 = Contentjson2.getString("sn");
                        PostProjectInfo(projectid2, sn2);
                        PostGenProjectDataList(projectid2, sn2);
                        // Set here so the next ten-minute tick of handlerData shows the timeout
                        // hint instead of calling intiData.
                        isexperience=true;
                        handlerAttendance.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PostGenEmpKqJL(projectid2, sn2);
                                handlerAttendance.postDelayed(this,3 * 1000);
                            }
                        }, 3000);
                               break;
                    // No project is bound: the dashboard is hidden and the hint shows the device
                    // id for setup.
                    case "1":
                        lay_main.setVisibility(View.GONE);
                        lay_empty.setVisibility(View.VISIBLE);
                        tv_hint.setText("暂无绑定项目，请先返回管理后台配置，谢谢"+"\n"+"当前设备标识码："+uuid);
                        break;
                    case "0":
                        lay_main.setVisibility(View.VISIBLE);
                        lay_empty.setVisibility(View.GONE);
                        String Content = datajson.getString("Content");
                        JSONObject Contentjson = JSON.parseObject(Content);
                        tv_projectname.setText(Contentjson.getString("projectname"));
                        final  String projectid = Contentjson.getString("projectid");
                        final String sn = Contentjson.getString("sn");
                        PostProjectInfo(projectid, sn);
                        PostGenProjectDataList(projectid, sn);
                        handlerAttendance.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PostGenEmpKqJL(projectid, sn);
                                handlerAttendance.postDelayed(this, 5 * 1000);
                            }
                        }, 3000);
                        break;

                }
            }

            // A network failure replaces the dashboard with a hint that includes the device id.
            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("====", "errorCode:" + msg);
                lay_main.setVisibility(View.GONE);
                lay_empty.setVisibility(View.VISIBLE);
                tv_hint.setText("请求失败请确认网络后重新开启"+"\n"+"当前设备标识码："+uuid);
            }

            @Override
            public void onFinish() {
                Log.e("====", "onFinish:");
            }
        });
    }


    /**
     * Polls for the latest attendance record and shows its first entry, including two photos. It
     * uses the same encrypted-projectid URL and body layout as PostProjectInfo.
     */
    private void PostGenEmpKqJL(String projectid, String sn) {
        final String url =headurl+RequestUrl.PostGenEmpKqJL+DES.encryptThreeDESECB(projectid);


        RequestParams params = new RequestParams(new MyHttpCycleContext());
        //这是设置Json字符参数
        JSONObject json = new JSONObject();
        json.put("sn", sn);
        json.put("projectid", DES.encryptThreeDESECB(projectid));
        params.applicationJson(json);
        Log.e("url", url);
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String data) {
                // An empty reply is ignored, so the last shown record stays on screen.
                if (TextUtils.isEmpty(data)){
                   return;
                }
                JSONObject datajson = JSON.parseObject(data);
                String result = datajson.getString("result");
                Log.e("PostGenEmpKqJL",data);
                switch (result) {
                    case "0":
                        String Content = datajson.getString("Content");
                        JSONObject Contentjson = JSON.parseObject(Content);
                        String personnel = Contentjson.getString("personnel");

                        // Replaced on every poll, unlike the other lists, because only the newest
                        // record is displayed.
                        listpersonnel2.clear();
                        listpersonnel2.addAll(JSON.parseArray(personnel,personnelBean2.class));
                        if (listpersonnel2.size()>0) {
                            personnelBean2 personnel2item = listpersonnel2.get(0);
                            tv_fbname.setText(personnel2item.getFbname());
                            tv_name.setText("姓名:" + personnel2item.getName());
                            tv_bzname.setText("班组:" + personnel2item.getBzname());
                            tv_gzname.setText("工种:" + personnel2item.getGzname());
                            tv_state.setText("状态:" + personnel2item.getState());
                            tv_time.setText(personnel2item.getTime());
                            tv_sbname.setText(personnel2item.getSbname());
                            // A photo is loaded the first time and then only when its URL differs
                            // from the last one loaded, which avoids re-downloading it on every
                            // 3–5 s poll.
                            if (mjlimage == null) {
                                Picasso.get().load(personnel2item.getJlimage()).into(iv_jlimage);
                                mjlimage = personnel2item.getJlimage();
                            } else {
                                if (!mjlimage.equals(personnel2item.getJlimage())) {
                                    Picasso.get().load(personnel2item.getJlimage()).into(iv_jlimage);
                                    mjlimage = personnel2item.getJlimage();
                                }
                               Log.e("mjlimage",""+mjlimage);
                               Log.e("mjlimage",""+personnel2item.getJlimage());
                            }
                            if (mempimage == null) {
                                Picasso.get().load(personnel2item.getEmpimage()).into(iv_empimage);
                                mempimage = personnel2item.getEmpimage();
                            }else if (!mempimage.equals(personnel2item.getEmpimage())){
                                Picasso.get().load(personnel2item.getEmpimage()).into(iv_empimage);
                                mempimage = personnel2item.getEmpimage();
                            }
                            Log.e("Picasso",""+personnel2item.getJlimage());
                            Log.e("Picasso",""+personnel2item.getEmpimage());

                        }
                        break;

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("====", "errorCode:" + msg);

            }

            @Override
            public void onFinish() {
                Log.e("====", "onFinish:");
            }
        });
    }


/**
 * 获取项目人团队列表
 */
private void PostGenProjectDataList(String projectid, String sn) {
    // Loads the team and personnel lists for a project, using the same encrypted-projectid URL and
    // body as the other project calls.
    final String url =headurl+RequestUrl.PostGenProjectDataList + DES.encryptThreeDESECB(projectid);

    RequestParams params = new RequestParams(new MyHttpCycleContext());
    //这是设置Json字符参数
    JSONObject json = new JSONObject();
    json.put("sn", sn);
    json.put("projectid", DES.encryptThreeDESECB(projectid));

    params.applicationJson(json);
    Log.e("url", url);
    HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
        @Override
        public void onStart() {
            Log.e("====", "onStart:");
        }

                @Override
        protected void onSuccess(String data) {
            Log.e("PostGenProjectDataList", data);
            JSONObject datajson = JSON.parseObject(data);
            String result = datajson.getString("result");
            switch (result) {
                case "0":
                    String Content = datajson.getString("Content");
                    JSONObject Contentjson = JSON.parseObject(Content);
                    String team = Contentjson.getString("team");
                    // Both lists are appended to and then their adapters are notified. Repeat
                    // calls without a clear in between would duplicate the rows.
                    listTeam.addAll(JSON.parseArray(team, TeamBean.class));
                    teamadapter.notifyDataSetChanged();
                    String personnel = Contentjson.getString("personnel");
                    listPersonnel.addAll(JSON.parseArray(personnel,PersonnelBean.class));
                    personneladapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            Log.e("====", "errorCode:" + msg);
        }

        @Override
        public void onFinish() {
            Log.e("====", "onFinish:");
        }
    });
}

    /**
     * Upgrade info is read on every resume, not only at launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUpgradeInfo();
    }
    /**
     * Only logs the upgrade fields returned by Beta.getUpgradeInfo, or a note when it returns
     * null; it shows nothing on screen.
     */
    private void loadUpgradeInfo() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            Log.e("loadUpgradeInfo", "无升级信息");
            return;
        }
        Log.e("loadUpgradeInfo", "id: " + upgradeInfo.id + "\n标题: " + upgradeInfo.title + "\n升级说明: " +
                upgradeInfo.newFeature + "\nversionCode: " + upgradeInfo.versionCode + "\nversionName: "
                + upgradeInfo.versionName + "\n发布时间: " + upgradeInfo.publishTime + "\n安装包Md5: " +
                upgradeInfo.apkMd5 + "\n安装包下载地址: " + upgradeInfo.apkUrl + "\n安装包大小: " +
                upgradeInfo.fileSize + "\n弹窗间隔（ms）: " + upgradeInfo.popInterval + "\n弹窗次数: "
                + upgradeInfo.popTimes + "\n发布类型（0:测试 1:正式）: " + upgradeInfo.publishType
                + "\n弹窗类型（1:建议 2:强制 3:手工）: " + upgradeInfo.upgradeType);
    }

}
