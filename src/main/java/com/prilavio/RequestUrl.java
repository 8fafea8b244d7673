/*
 * Holds a base address and endpoint URLs built by appending paths to it.
 */
package com.prilavio;

public class RequestUrl {
    /**
     * The endpoint strings below are concatenated once when the class initializes, so reassigning
     * headurl afterwards does not change them.
     */
    public static String headurl = "";

    //合同单号
    public static String PostProject = headurl+"/Panel/ApiSn.ashx";
    //合同详情
    public static String PostProjectInfo = headurl+"/Panel/ApiData.ashx?method=GenProjectInfo&xmid=";
    //分包信息
    public static String PostGenProjectDataList = headurl+"/Panel/ApiData.ashx?method=GenProjectDataList&xmid=";
    //人员信息
    public static String PostGenEmpKqJL = headurl+"/Panel/ApiData.ashx?method=GenEmpKqJL&xmid=";

}
