// Stand-in for the panel server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's four requests from the projects of a JSON data file, and serves their photos.
package com.prilavio.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilavio.encode.DES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PanelServer {
    private final HttpServer server;
    private final JSONArray projects;
    private final File photos;
    private volatile boolean paid;

    /** Serves the projects of data (port 0: any free one); its photos are in photos/ beside it. */
    public PanelServer(int port, File data) throws IOException {
        projects = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("projects");
        photos = new File(data.getAbsoluteFile().getParentFile(), "photos");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Panel/ApiSn.ashx", this::sn);
        server.createContext("/Panel/ApiData.ashx", this::data);
        server.createContext("/photos/", this::photo);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Bound devices get "0" (paid) in place of "2" (trial); only a test's own call sets it. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private void sn(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject project = find(request.getString("sn"), null);
        JSONObject answer = new JSONObject();
        answer.put("result", project == null ? "1" : paid ? "0" : "2");
        if (project != null) {
            JSONObject content = new JSONObject();
            for (String key : new String[]{"projectname", "projectid", "sn"}) {
                content.put(key, project.getString(key));
            }
            answer.put("Content", content);
        }
        send(exchange, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void data(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        JSONObject project = find(null, query.get("xmid"));
        JSONObject content = new JSONObject();
        String method = project == null ? "" : query.get("method");
        if (method.equals("GenProjectInfo")) {
            content = project.getJSONObject("info");
        } else if (method.equals("GenProjectDataList")) {
            content.put("team", project.getJSONArray("team"));
            content.put("personnel", project.getJSONArray("personnel"));
        } else if (method.equals("GenEmpKqJL")) {
            JSONArray records = new JSONArray();
            for (Object item : project.getJSONArray("records")) {
                JSONObject record = (JSONObject) ((JSONObject) item).clone();
                record.put("empimage", url() + "/photos/" + record.getString("empimage"));
                record.put("jlimage", url() + "/photos/" + record.getString("jlimage"));
                records.add(record);
            }
            records.sort((a, b) -> ((JSONObject) b).getString("time").compareTo(((JSONObject) a).getString("time")));
            content.put("personnel", records);
        }
        JSONObject answer = new JSONObject();
        answer.put("result", content.isEmpty() ? "1" : "0");
        answer.put("Content", content);
        send(exchange, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void photo(HttpExchange exchange) throws IOException {
        File file = new File(photos, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, Files.readAllBytes(file.toPath()), "image/png");
    }

    /** The project bound to the device sn, or whose DES-encrypted id is xmid. */
    private JSONObject find(String sn, String xmid) {
        for (Object item : projects) {
            JSONObject project = (JSONObject) item;
            if (project.getString("sn").equals(sn)
                    || xmid != null && DES.encryptThreeDESECB(project.getString("projectid")).equals(xmid)) {
                return project;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
