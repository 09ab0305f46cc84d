/*
 * Performs one HTTP call and turns its JSON reply into a callback chosen by the reply's numeric
 * status. A caller builds it with a URL, a body and a Type, sets a ResultCallback, then calls
 * request() to run it on a new thread or requestWithNoThread() to run it on the current one. run()
 * picks the HttpClientExecutor method for the Type and hands the raw string to requestHandler. The
 * handler parses the string into a RequestResult, reads the status as an int and calls the
 * matching rc method. A missing reply, bad JSON or a non-numeric status all end in rc5555.
 */
package com.prinozo.universal.ui.news.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.File;

import org.apache.http.HttpEntity;

public class Requestor implements Runnable {

    private String url;

    private HttpEntity entity;

    private File file;

    private File[] files;

    private Type type;

    private HttpClientExecutor httpClientExecutor;

    private boolean isCheckCache;

    private Context context;

    private ResultCallback callback;

    /**
     * One method per status the handler recognises. Only rc2000, rc2001 and rc1012 receive the
     * parsed result, and rc1003 receives this Requestor so the receiver can send the same request
     * again.
     */
    public static interface ResultCallback {

        void rc5555();

        void rc2000(RequestResult requestResult);

        void rc2001(RequestResult requestResult);

        void rc1000();

        void rc1001();

        void rc1002();

        void rc1003(Requestor requestor);

        void rc1004();

        void rc1005();

        void rc1006();

        void rc1007();

        void rc1008();

        void rc1009();

        void rc1015();

        void rc1016();

        void rc1012(RequestResult rr);

    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the Requestor. Every callback runs on that thread, not on the network
     * thread.
     */
    private Handler requestHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // With no callback set, the reply is dropped without any notice, so setResultCallback
            // must be called before the reply arrives.
            if (msg == null || callback == null) {
                return;
            }

            String resp = (String) msg.obj; //JSON字符串
            if (resp == null) {
                callback.rc5555();
                return;
            }

            RequestResult rr = new RequestResult();

            // Unparseable JSON becomes a result with status "5555", so it takes the same route as
            // any unknown status.
            try {
                rr = JSON.parseObject(resp, RequestResult.class);
            } catch (Exception e) {
                e.printStackTrace();
                rr = new RequestResult();
                rr.setStatus("5555");
            }
            //status、statusDesc
            int code;
            // Any failure reading the status maps to 5555. For example, "2000" gives rc2000(rr),
            // while "abc" or a null status gives rc5555().
            try {
                code = Integer.parseInt(rr.getStatus());
            } catch (Exception e) {
                code = 5555;
            }
            // Codes without a case, for example 3000, reach default and call rc5555 without the
            // result.
            switch (code) {
                case 2000:
                    callback.rc2000(rr);
                    break;
                case 2001:
                    callback.rc2001(rr);
                    break;
                case 1000:
                    callback.rc1000();
                    break;
                case 1001:
                    callback.rc1001();
                    break;
                case 1002:
                    callback.rc1002();
                    break;
                case 1003:
                    callback.rc1003(Requestor.this);
                    break;
                case 1004:
                    callback.rc1004();
                    break;
                case 1005:
                    callback.rc1005();
                    break;
                case 1006:
                    callback.rc1006();
                    break;
                case 1007:
                    callback.rc1007();
                    break;
                case 1008:
                    callback.rc1008();
                    break;
                case 1009:
                    callback.rc1009();
                    break;
                case 1015:
                    callback.rc1015();
                    break;
                case 1016:
                    callback.rc1016();
                    break;
                case 1012:
                    callback.rc1012(rr);
                    // 1012 also falls through to rc5555
                default:
                    callback.rc5555();
                    break;
            }
        }

        ;
    };

    /**
     * Defaults isCheckCache to true.
     */
    public Requestor(String url, HttpEntity entity, Type type, Context context) {
        this(url, entity, type, true, context);
    }

    /**
     * Must run on a thread that has a Looper, because requestHandler is created here. Each
     * Requestor owns its own HttpClientExecutor built from the given Context.
     */
    public Requestor(String url, HttpEntity entity, Type type, boolean isCheckCache, Context context) {
        this.url = url;
        this.entity = entity;
        this.type = type;
        this.isCheckCache = isCheckCache;
        this.context = context;
        httpClientExecutor = new HttpClientExecutor(context);
    }

    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isCheckCache() {
        return isCheckCache;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    /**
     * A null URL returns without any callback. Each call starts a fresh thread, so the same
     * Requestor can be sent again, as rc1003 handlers do.
     */
    public void request() {
        if (url == null) return;
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * 不采用线程方式，提供部分容易引起线程管理的接口用此方式进行额外的方法网络访问
     */
    public void requestWithNoThread() {
        // Runs the call on the caller's thread; on the Handler's own thread the callback runs
        // before this returns, so a caller can rely on its result (rc1003 resends afterwards).
        if (url == null) return;
        run();
    }


    @Override
    public void run() {
        String json = null;
        // FILE posts the single file field to the URL and ignores entity. GET and DELETE send only
        // the URL.
        switch (type) {
            case POST:
                json = httpClientExecutor.executePost(url, entity);

                break;
            case GET:
                json = httpClientExecutor.executeGet(url);

                break;
            case PUT:
                json = httpClientExecutor.executePut(url, entity);
                break;
            case FILE:
                json = httpClientExecutor.executePost(url, file);
                break;
            case DELETE:
                json = httpClientExecutor.executeDelete(url);
                break;
        }

        // On the handler's own Looper thread the message is handled inline rather than queued, so
        // the callback completes before run() returns. From a worker thread it is posted and
        // handled later.
        Message msg = requestHandler.obtainMessage();
        msg.obj = json;
        if (Looper.myLooper() == requestHandler.getLooper()) requestHandler.handleMessage(msg); else msg.sendToTarget();
    }

    public enum Type {
        POST, GET, PUT, FILE, DELETE
    }

}
