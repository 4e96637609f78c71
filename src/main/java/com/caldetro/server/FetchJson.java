/*
 * Runs one HTTP request off the main thread and delivers its JSON result to EventBus subscribers
 * as an APIResult. A caller uses the single shared instance and calls getPostData or getGETData.
 * Each of these stores the request in instance fields and starts a FetchJsonTask. The task copies
 * those fields when it is built, then calls the static getData (a POST of a JSON body to baseURL
 * plus a path) or getQueryString (a GET of a full URL) in the background, and posts the outcome
 * when it completes. Failures come back as a JSON object with an "Error" key instead of being
 * thrown, and onPostExecute turns that key, or a null result, into isSuccess false.
 */
package com.caldetro.server;

import android.os.AsyncTask;

import com.caldetro.eventBus.APIResult;
import com.caldetro.utils.DebugLogger;
import com.caldetro.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FetchJson {
    /**
     * Gates every DebugLogger call in both request methods; the logged data includes URLs, header
     * values and request and response bodies.
     */
    public static boolean isLogEnable = true;
    /**
     * Prefix joined with the Param path in getData; while it is null or blank, getData sends
     * nothing and returns null, which the task reports as a failure.
     */
    public static String baseURL = "";
    /**
     * Five seconds, applied separately to connecting and to reading.
     */
    private static final int ConnectionTimeOut = 1000 * 5;
    /**
     * Created eagerly; the private constructor keeps it the only instance, so every caller shares
     * the request fields below.
     */
    private static final FetchJson ourInstance = new FetchJson();
    /**
     * Request fields written by getPostData and getGETData and read only when a FetchJsonTask is
     * constructed; they stay set between calls, so after a GET the last POST's body and path
     * remain, unused because isPost is false.
     */
    private JSONObject json;
    private String Param;
    private HashMap<String, String> requestProperties;
    private boolean isPost;
    private String url = "";

    private FetchJson() {

    }

    public static FetchJson getInstance() {
        return ourInstance;
    }

    /**
     * Sends json as the POST body to baseURL + Param and parses the reply into a JSONObject;
     * returns null when baseURL is blank and an {"Error": ...} object when anything throws.
     */
    private static JSONObject getData(JSONObject json, String Param, HashMap<String, String> requestProperties) {
        HttpURLConnection conn = null;
        JSONObject jsonObject;
        String str_url;
        try {
            if (!StringUtils.isNullOrBlank(baseURL)) {
                //Generate URL
                str_url = baseURL + Param;

                // Plain concatenation, so the slash must come from one side: a base ending in
                // "/api/" with Param "login" gives ".../api/login".
                URL url = new URL(str_url);
                if (isLogEnable) {
                    DebugLogger.Log(url.toString(), "URL");
                    if (requestProperties != null) {
                        for (String key : requestProperties.keySet())
                            DebugLogger.Log(requestProperties.get(key), key);
                    }
                    DebugLogger.Log(Param, "Param");
                }
                //HttpURLConnection obj
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(ConnectionTimeOut);
                conn.setReadTimeout(ConnectionTimeOut);
                // Set before the caller's headers so an entry with the same key replaces it;
                // entries with null or blank values are skipped rather than sent empty.
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                if (requestProperties != null) {
                    for (String key : requestProperties.keySet())
                        if (!StringUtils.isNullOrBlank(requestProperties.get(key)))
                            conn.setRequestProperty(key, requestProperties.get(key));
                }
                // Output must be enabled before getOutputStream can be used below.
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");

                //Writing Data to OutputStream
                if(isLogEnable)
                    DebugLogger.Log(json == null ? "json is null" : json.toString(), "Writing Json");
                // With a null json no body is written, though the method is still POST.
                if (json != null) {
                    OutputStream os = conn.getOutputStream();
                    os.write(json.toString().getBytes("UTF-8"));
                    os.close();
                }
                if (isLogEnable)
                    DebugLogger.Log("Starting Response Read");
                //Reading Response
                InputStream in = new BufferedInputStream(conn.getInputStream());
                String file = "";
                String str;
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf8"), 8192);
                // readLine strips line terminators, so lines are joined with nothing between them.
                while ((str = br.readLine()) != null)
                    file += str;
                // Rewrites bare JSON null values to 0 before parsing: a null preceded by ':', '['
                // or ',' (spaces allowed) and followed by ',', '}' or ']' is replaced, so {"a":
                // null,"b":[null]} becomes {"a":0,"b":[0]}.
                file = file.replaceAll("(?<=[:\\[,])\\s*null(?=\\s*[,}\\]])", "0");
                if (isLogEnable) {
                    DebugLogger.Log("Response Read Complete");
                    DebugLogger.Log("Start jSON Object Conversion");
                }
                //Parsing read data to JSON Object
                jsonObject = new JSONObject(file);
                if (isLogEnable)
                    DebugLogger.Log("End jSON Object Conversion", jsonObject.toString());
                //Closing
                in.close();
                conn.disconnect();
                return jsonObject;
            }

        } catch (Exception ex) {
            // conn is still null when the URL failed to build before openConnection ran.
            if (conn != null)
                conn.disconnect();
            if (isLogEnable)
                DebugLogger.Log(ex, "", "SimpleHttpClient");
            ex.printStackTrace();
            // Failure is signalled by the "Error" key, which onPostExecute checks; its value is
            // the exception's toString, i.e. class name and message.
            try {
                jsonObject = new JSONObject();
                jsonObject.put("Error", ex.toString());
            } catch (Exception ignored) {
                jsonObject = null;
            }
            return jsonObject;
        }

        // Reached only when baseURL is null or blank.
        return null;
    }

    /**
     * Issues a GET to the full URL and, unlike getData, does not parse the body: the text is
     * returned as a string under "errormessage" with "errorflag" set to "0".
     */
    private static JSONObject getQueryString(String str_url) {
        HttpURLConnection conn = null;
        JSONObject jsonObject;
        try {
            // Only spaces are percent-encoded; other characters go to URL as given.
            str_url = str_url.replace(" ", "%20");
            URL url = new URL(str_url);
            if (isLogEnable) {
                DebugLogger.Log(url.toString(), "URL");
            }
            //HttpURLConnection obj
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(ConnectionTimeOut);
            conn.setReadTimeout(ConnectionTimeOut);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestMethod("GET");
            if (isLogEnable) {
                DebugLogger.Log("Starting Response Read", "");
            }

            //Reading Response
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String file = "";
            String str;
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf8"), 8192);
            while ((str = br.readLine()) != null)
                file += str;
            // The same null-to-0 rewrite as getData, applied to raw text that is not parsed here.
            file = file.replaceAll("(?<=[:\\[,])\\s*null(?=\\s*[,}\\]])", "0");
            if (isLogEnable) {
                DebugLogger.Log("Response Read Complete");
                DebugLogger.Log("Start jSON Object Conversion");
            }
            jsonObject = new JSONObject();
            jsonObject.put("errorflag", "0");
            jsonObject.put("errormessage", file);
            if (isLogEnable)
                DebugLogger.Log("End jSON Object Conversion", jsonObject.toString());
            //Closing
            in.close();
            conn.disconnect();
            return jsonObject;
        } catch (Exception ex) {
            if (conn != null)
                conn.disconnect();
            if (isLogEnable)
                DebugLogger.Log(ex, "", "SimpleHttpClient");
            ex.printStackTrace();
            try {
                jsonObject = new JSONObject();
                jsonObject.put("Error", ex.toString());
            } catch (Exception ignored) {
                jsonObject = null;
            }
            return jsonObject;
        }
    }

    //Get JSON data from URL for Post call
    void getPostData(JSONObject json, String Param, HashMap<String, String> requestProperties) {
        // The fields must be stored before new FetchJsonTask(), because the task's field
        // initializers copy them during construction; AsyncTask.execute is meant to be called on
        // the main thread.
        try {
            this.json = json;
            this.Param = Param;
            this.requestProperties = requestProperties;
            isPost = true;
            new FetchJsonTask().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //Get JSON data from URL for GET call
    void getGETData(String url) {
        try {
            // Only isPost and url change here; the task copies all five fields but uses only url
            // on this path.
            isPost = false;
            this.url = url;
            new FetchJsonTask().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One task per request; the result is not returned to the caller but posted to the default
     * EventBus.
     */
    private class FetchJsonTask extends AsyncTask<Void, Void, JSONObject> {
        // Each task keeps the request it was created for, so a later call can't change what it sends.
        private final JSONObject json = FetchJson.this.json;
        private final String Param = FetchJson.this.Param;
        private final HashMap<String, String> requestProperties = FetchJson.this.requestProperties;
        private final boolean isPost = FetchJson.this.isPost;
        private final String url = FetchJson.this.url;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Runs on a background thread; both helpers catch their own exceptions and return a
            // JSONObject or null.
            return isPost ? getData(json, Param, requestProperties) : getQueryString(url);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            APIResult result = new APIResult();
            result.isSuccess = true;
            result.jsonObject = jsonObject;
            // isSuccess starts true and is cleared for a null result (blank baseURL) or an "Error"
            // key; a GET reply never carries "Error" unless the request itself threw.
            if (jsonObject == null) {
                result.isSuccess = false;
            } else if (jsonObject.has("Error")) {
                result.isSuccess = false;
            }
            // onPostExecute runs on the main thread, so this post is made from there.
            EventBus.getDefault().post(result);
        }
    }
}
