// Stand-in for the app's backend server: an HTTP API on 127.0.0.1 plus an in-process MQTT broker,
// both working on the in-memory state held by Store.
package stubserver;

import com.google.gson.JsonObject;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class BackendServer {

    /** One endpoint: reads the request, changes the store, returns the reply body without status. */
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** An error reply: {"status":"err","err_code":code,"err_msg":msg}. */
    static final class Err extends RuntimeException {
        final String code;
        /** Sent as err_msg_detail when set (need_captcha). */
        JsonObject detail;

        Err(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private record Route(boolean auth, Handler handler) {
    }

    private static volatile BackendServer current;

    final Store store = new Store();
    final Path fileDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final EventLoopGroup group = new NioEventLoopGroup(4);
    private final Channel http;
    private final Server broker = new Server();
    private final int httpPort;
    private final int mqttPort;

    private BackendServer(int httpPort, int mqttPort) throws IOException {
        if (mqttPort == 0) {
            try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                mqttPort = free.getLocalPort();
            }
        }
        this.mqttPort = mqttPort;
        fileDir = Files.createTempDirectory("stubserver-files");
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("websocket_port", "disabled");
        props.setProperty("secure_websocket_port", "disabled");
        broker.startServer(new MemoryConfig(props));
        AccountApi.register(this);
        UserInfoApi.register(this);
        SocialApi.register(this);
        ChatApi.register(this);
        CallApi.register(this);
        LiveApi.register(this);
        PayApi.register(this);
        SystemApi.register(this);
        // Netty's HTTP codec rather than com.sun.net.httpserver: the app's clients send '|' unescaped
        // in query strings (infos=a|b), which the JDK server refuses with 400 before any handler runs.
        try {
            http = bind(httpPort);
        } catch (Throwable e) {
            // bind rethrows BindException unchecked; leave nothing running behind
            group.shutdownGracefully();
            broker.stopServer();
            throw e instanceof IOException io ? io : new IOException(e);
        }
        this.httpPort = ((InetSocketAddress) http.localAddress()).getPort();
    }

    private Channel bind(int port) {
        return new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(64 << 20),
                                new SimpleChannelInboundHandler<FullHttpRequest>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
                                        serve(ctx, req);
                                    }
                                });
                    }
                }).bind(new InetSocketAddress("127.0.0.1", port)).syncUninterruptibly().channel();
    }

    /** Starts both servers on 127.0.0.1; a port of 0 picks a free one (see httpUrl / mqttUrl). */
    public static BackendServer start(int httpPort, int mqttPort) throws IOException {
        BackendServer s = new BackendServer(httpPort, mqttPort);
        current = s;
        return s;
    }

    public void stop() {
        http.close().syncUninterruptibly();
        group.shutdownGracefully().syncUninterruptibly();
        broker.stopServer();
        try (java.util.stream.Stream<Path> files = Files.walk(fileDir)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // the temp folder is left behind
        }
        if (current == this) current = null;
    }

    /** Base URL for Apis.apiHost / ApiUtils.getHost, ending in a slash. */
    public String httpUrl() {
        return "http://127.0.0.1:" + httpPort + "/";
    }

    /** The file domain: uploads are served under it by name. */
    public String fileBase() {
        return httpUrl() + "files/";
    }

    public String mqttUrl() {
        return "tcp://127.0.0.1:" + mqttPort;
    }

    /** The code last sent by user/sms to this phone (digits only compared), or null. */
    public static String lastSmsCode(String phone) {
        BackendServer s = current;
        if (s == null) return null;
        synchronized (s.store) {
            return s.store.smsCodes.get(Store.phoneKey(phone));
        }
    }

    /** The code of the image captcha the stand-in made or refreshed last, or null. */
    public static String lastCaptcha() {
        return AccountApi.lastCaptcha;
    }

    /**
     * Marks a Play purchase token as confirmed by the billing side, which pay/google-notify then
     * credits. Only tests call this: with no Play account here, nothing else confirms a purchase.
     */
    public static void confirmPurchase(String token) {
        BackendServer s = current;
        synchronized (s.store) {
            s.store.confirmed.add(token);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18080);
        int mqtt = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stub.mqttPort", 18830);
        BackendServer s = start(port, mqtt);
        System.out.println("stub backend on " + s.httpUrl() + " mqtt " + s.mqttUrl());
    }

    /** Registers a handler; paths compare without case, '-', '_', '/' and an "api/v2/" prefix. */
    void route(String path, boolean auth, Handler h) {
        routes.put(key(path), new Route(auth, h));
    }

    static String key(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.startsWith("/")) p = p.substring(1);
        if (p.startsWith("api/v2/")) p = p.substring(7);
        return p.replaceAll("[-_/]", "");
    }

    /** Publishes a ReceiveData payload to one topic of the broker. */
    void publish(String topic, JsonObject msg) {
        byte[] bytes = msg.toString().getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.wrappedBuffer(bytes)).build(), "stubserver");
    }

    private void serve(ChannelHandlerContext ctx, FullHttpRequest req) {
        String uri = req.uri();
        String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
        if (path.startsWith("/files/")) {
            Path f = fileDir.resolve(path.substring(7)).normalize();
            try {
                boolean found = f.startsWith(fileDir) && Files.isRegularFile(f);
                send(ctx, req, found ? HttpResponseStatus.OK : HttpResponseStatus.NOT_FOUND,
                        "application/octet-stream", found ? Files.readAllBytes(f) : new byte[0]);
            } catch (IOException e) {
                send(ctx, req, HttpResponseStatus.INTERNAL_SERVER_ERROR, "text/plain", new byte[0]);
            }
            return;
        }
        JsonObject body;
        try {
            body = dispatch(new Req(uri, req.headers()::get, ByteBufUtil.getBytes(req.content())), path);
        } catch (Err e) {
            body = Req.o("status", "err", "err_code", e.code, "err_msg", e.getMessage());
            if (e.detail != null) body.add("err_msg_detail", e.detail);
        } catch (Exception e) {
            e.printStackTrace();
            body = Req.o("status", "err", "err_code", "server_error", "err_msg", String.valueOf(e));
        }
        if (!body.has("status")) body.addProperty("status", "ok");
        body.addProperty("s_t_ms", System.currentTimeMillis());
        send(ctx, req, HttpResponseStatus.OK, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject dispatch(Req r, String path) throws Exception {
        Route route = routes.get(key(path));
        if (route == null) throw new Err("404", "Unknown path " + path);
        synchronized (store) {
            r.me = store.byToken(r.token());
            if (r.me == null && route.auth) {
                throw new Err("uid_or_token_err", "Please log in again");
            }
            if (r.me != null) r.me.lastActive = System.currentTimeMillis();
            return route.handler.handle(r);
        }
    }

    private static void send(ChannelHandlerContext ctx, FullHttpRequest req, HttpResponseStatus status, String type, byte[] bytes) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(bytes));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type).setInt(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        HttpUtil.setKeepAlive(res, keepAlive);
        if (keepAlive) {
            ctx.writeAndFlush(res);
        } else {
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
