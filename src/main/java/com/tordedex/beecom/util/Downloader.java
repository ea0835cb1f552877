/*
 * Fetches remote files and notice XML on background threads and exposes the results through
 * getters. One shared instance keeps a single worker thread, and each download call first detaches
 * the previous worker through destroyThread. download saves a response body under storePath
 * asynchronously and reports success later through isDonwloadOk and getFileName.
 * downloadInfoForNotice instead blocks its caller until a parsed notice is available or a timeout
 * passes.
 */
package com.tordedex.beecom.util;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class Downloader {
    public static final String LOG_TAG = "Downloader";

    private static Downloader downloader = null;

    private String fileName;

    private String storePath;

    /**
     * Set true only after a body has been written to disk. It is cleared by destroyThread and by a
     * failed request of the current worker.
     */
    private boolean donwloadOk;

    /**
     * The current worker; download callbacks compare themselves with it to tell whether they are
     * still current.
     */
    private Thread thread;

    private BeecomNotice beecomNotice;

    public static final int GET_NOTICE_TRY_TIMES = 3;

    public static final String URI_BEECOM_NOTICE_EN = "https://www.iot-home.example/notice/notice_en.html";
    public static final String URI_BEECOM_NOTICE_CN = "https://www.iot-home.example/notice/notice_cn.html";

    private Map<String, String> language2NoticeUri;

    private Downloader() {
        donwloadOk = false;
        thread = null;
        language2NoticeUri = new HashMap<>();
        language2NoticeUri.put(Locale.SIMPLIFIED_CHINESE.getLanguage(), URI_BEECOM_NOTICE_CN);
        language2NoticeUri.put(Locale.CHINA.getLanguage(), URI_BEECOM_NOTICE_CN);
        // SIMPLIFIED_CHINESE, CHINA and CHINESE all have the language "zh", so the three puts
        // leave one entry. Any other language has no entry, and get returns null for it.
        language2NoticeUri.put(Locale.CHINESE.getLanguage(), URI_BEECOM_NOTICE_CN);
    }

    public static Downloader getInstance() {
        if (downloader == null) {
            downloader = new Downloader();
        }
        return downloader;
    }

    /**
     * Returns false at once, before any data arrives; the outcome is read later from isDonwloadOk
     * and getFileName. storePath must be set first, since the file is created there.
     */
    public boolean download(final String uri) {
        destroyThread();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A callback of a download that a later call or destroyThread has replaced leaves
                // fileName and donwloadOk alone.
                final Thread worker = Thread.currentThread();
                // The worker only enqueues the call and then ends; OkHttp runs the callbacks on
                // its own threads.
                OkHttpClient okHttpClient = new OkHttpClient();
                try {
                    Request request = new Request.Builder().url(uri).build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            e.printStackTrace();
                            LogUtil.d(LOG_TAG, "download failed");
                            if (thread == worker) {
                                Downloader.this.donwloadOk = false;
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response)
                                throws IOException {
                            BufferedSink sink = null;
                            try {
                                if (thread != worker) {
                                    return;
                                }
                                // A non-2xx status is turned into an exception, so the catch below
                                // leaves donwloadOk false.
                                if (!response.isSuccessful()) {
                                    throw new IOException("download failed: " + response.code());
                                }
                                // The file name is the text after the last slash, so "a/b/c.bin"
                                // gives "c.bin". A uri ending in a slash gives an empty name.
                                fileName = uri.substring(uri.lastIndexOf("/") + 1,
                                        uri.length());
                                sink = Okio.buffer(Okio.sink(
                                        new File(storePath, fileName)));
                                ResponseBody body = response.body();
                                // With no body the file is still created, empty, and counted as a
                                // success.
                                if (body != null) {
                                    sink.writeAll(body.source());
                                }
                                Downloader.this.donwloadOk = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (sink != null) {
                                    sink.close();
                                }
                                response.close();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        return false;
    }

    /**
     * Blocks the caller for at most 4500 ms and returns true only if a notice was parsed by then.
     */
    public boolean downloadInfoForNotice(final String uri) {
        boolean downloadResult = false;
        boolean downloadTimeout = true;

        destroyThread();

        // Cleared first so that a notice from an earlier call cannot count as this call's result.
        beecomNotice = null;

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(uri).build();
                try {
                    // Network and parse errors are only printed; beecomNotice then stays null and
                    // the caller gets false.
                    Response response = okHttpClient.newCall(request).execute();
                    ResponseBody body = response.body();
                    if (body != null) {
                        String s = body.string();
                        List list = DomUtil.xmlToBeans(BeecomNotice.class,
                                new ByteArrayInputStream(s.getBytes()));
                        // When the XML holds several notices, beecomNotice ends as the last one.
                        // The loop stops early once the worker is interrupted.
                        for (int i = 0; i < list.size()
                                && !Thread.currentThread().isInterrupted(); i++) {
                            beecomNotice = (BeecomNotice) list.get(i);
                            LogUtil.d(LOG_TAG, i + ":" + list.get(i).toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join(4500);
            if (beecomNotice != null) {
                downloadResult = true;
            }
            // A worker still running after 4500 ms, or an interrupted join, is interrupted.
            downloadTimeout = thread.isAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadTimeout) {
            thread.interrupt();
        }
        return downloadResult;
    }

    /**
     * Waits up to 50 ms for the previous worker to end, then forgets it. The worker is interrupted
     * only if that wait itself is interrupted, so a worker still running after 50 ms keeps
     * running, detached.
     */
    public void destroyThread() {
        boolean lostThread = false;
        if (thread != null) {
            try {
                thread.join(50);
                lostThread = false;
            } catch (Exception e) {
                e.printStackTrace();
                lostThread = true;
            }
        }
        if (lostThread) {
            thread.interrupt();
        }
        this.donwloadOk = false;
        thread = null;
    }

    public BeecomNotice getBeecomNotice() {
        return beecomNotice;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public boolean isDonwloadOk() {
        return donwloadOk;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getLanguage2NoticeUri() {
        return language2NoticeUri;
    }
}
