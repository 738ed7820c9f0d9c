/*
 * Keeps one socket to the server and matches answers to requests by id. send registers the request
 * in pending and queues the write on the single writer thread, which connects on demand. connect
 * starts one reader thread per socket; the reader parses each line, removes the matching request
 * from pending and delivers the answer on the main thread. start, stop and reconnect also run on
 * the writer thread, so they take effect in the order they were called.
 */
package com.pelrofen.zdao.socket.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.socket.channel.request.ChannelRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The long-lived channel to the server: one socket carrying JSON frames, one a line. A request
 * frame is {"id", "api", "params"}; the answer carries the same id with "ret", "err_msg" and
 * "data". Answers reach their request's callback on the main thread.
 */
public class ChannelService {
    private static final String DEFAULT_ADDRESS = "channel.appsite.example:9100";
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * A single writer thread keeps each frame whole and in order, and it runs connect and close in
     * sequence with the writes.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * incrementAndGet makes the first id 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger();
    private static final Map<Integer, ChannelRequest<?>> pending = new ConcurrentHashMap<>();
    private static Socket socket;

    public static void start(Context context) {
        writer.execute(() -> {
            try {
                connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public static void stop(Context context) {
        writer.execute(ChannelService::close);
    }

    public static void reconnect(Context context) {
        stop(context);
        start(context);
    }

    /**
     * Sends the request, connecting first if needed; a request that can't be sent fails with
     * its error hook.
     */
    public static void send(ChannelRequest<?> request) {
        int id = nextId.incrementAndGet();
        JsonObject frame = new JsonObject();
        frame.addProperty("id", id);
        frame.addProperty("api", request.getApi());
        frame.add("params", request.getParams());
        // The request is registered before the write is queued, so an answer that arrives as soon
        // as the frame is written still finds it.
        pending.put(id, request);
        writer.execute(() -> {
            try {
                connect();
                OutputStream out = socket.getOutputStream();
                out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                pending.remove(id);
                // Closing drops a socket that failed mid-write, so the next send connects afresh
                // instead of reusing that socket.
                close();
                mainHandler.post(() -> request.deliverError(e));
            }
        });
    }

    private static synchronized void connect() throws IOException {
        // An open socket is reused, and a closed or missing one is replaced.
        if (socket != null && !socket.isClosed()) {
            return;
        }
        String address = CacheStore.getChannelAddress();
        if (TextUtils.isEmpty(address)) {
            address = DEFAULT_ADDRESS;
        }
        // The last colon splits host from port: "h:9100" connects to h on port 9100, with a limit
        // of CONNECT_TIMEOUT milliseconds.
        int colon = address.lastIndexOf(':');
        Socket newSocket = new Socket();
        newSocket.connect(new InetSocketAddress(address.substring(0, colon),
                Integer.parseInt(address.substring(colon + 1))), CONNECT_TIMEOUT);
        socket = newSocket;
        Thread reader = new Thread(() -> read(newSocket), "channel-reader");
        // As a daemon, the reader does not keep the process alive. It ends when readLine returns
        // null or when the socket is closed under it.
        reader.setDaemon(true);
        reader.start();
    }

    private static void read(Socket from) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(from.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject answer = JsonParser.parseString(line).getAsJsonObject();
                // An id with no pending request, such as one that already failed on write, is
                // dropped.
                ChannelRequest<?> request = pending.remove(answer.get("id").getAsInt());
                if (request != null) {
                    mainHandler.post(() -> request.deliver(answer, GsonHelper.getGson()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }
}
