// Stand-in for the hand-held recorder device (the WebSocket server WebSocketDvtApi talks to on port 81), on 127.0.0.1 for tests and the start command.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's files are the ones listed in files.properties of the folder given to the
 * constructor ("A/name.WAV=SCENE,FORMAT,2025-03-07T14:05:33"), copied to a temporary working
 * folder, so deleting and recording never touch the source. Files, settings and serial number
 * outlive stop(); each start() opens a fresh socket server on the same port.
 */
public class DeviceServer {

    /** The index file in the source folder. */
    public static final String INDEX = "files.properties";

    /** The 12-byte marker SpsBookmarkLoader searches in WAV files; bookmarks start 32 bytes after it. */
    private static final byte[] WAV_MARKER =
            {0x56, 0x4F, 0x49, 0x43, 0x45, 0x20, 0x54, 0x52, 0x41, 0x43, 0x45, 0x52};
    /** The PRIV frame header SpsBookmarkLoader searches in an MP3's ID3 tag; bookmarks start 76 bytes after it. */
    private static final byte[] MP3_MARKER = {0x50, 0x52, 0x49, 0x56, 0x0, 0x0, 0x01, 0x3a, 0x0, 0x0};

    private static final String[] SETTING_KEYS = {"folder", "scene", "recordingformat", "micsensitivity",
            "activemic", "noisecut", "windfilter", "limiter"};
    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MP3_RATES_V1 = {44100, 48000, 32000};

    private static final class Entry {
        final String scene;
        final String format;
        LocalDateTime modified;

        Entry(String scene, String format, LocalDateTime modified) {
            this.scene = scene;
            this.format = format;
            this.modified = modified;
        }
    }

    private final int port;
    private final File workFolder;
    /** Remote path ("/A/name.WAV") to the file's scene, format and modified time, in list order. */
    private final Map<String, Entry> entries = new TreeMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<String> received = new ArrayList<>();
    private Map<String, Object> lastCurrentTime;
    private volatile String serialNumber = "STANDIN-0001";
    private volatile boolean pinging = true;
    private volatile long frameDelayMillis = 1;

    private Server server;
    private ScheduledExecutorService timer;
    private ExecutorService streamer;
    private final AtomicInteger streamGeneration = new AtomicInteger();

    private String currentPath;
    private int currentRate;
    private long currentDataBytes;
    private final List<Long> currentBookmarks = new ArrayList<>();
    private RandomAccessFile recordingFile;
    private ScheduledFuture<?> recordingTask;

    public DeviceServer(int port, File folder) throws IOException {
        this.port = port;
        workFolder = Files.createTempDirectory("device-standin").toFile();
        Properties index = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, INDEX))) {
            index.load(in);
        }
        for (String key : index.stringPropertyNames()) {
            File target = new File(workFolder, key);
            target.getParentFile().mkdirs();
            Files.copy(new File(folder, key).toPath(), target.toPath());
            String[] values = index.getProperty(key).split(",");
            entries.put("/" + key, new Entry(values[0].trim(), values[1].trim(), LocalDateTime.parse(values[2].trim())));
        }
        String[] defaults = {"FOLDER_C", "INTERVIEW", "MP3_64", "MIC_MEDIUM", "UNI_DIRECTIONAL", "NOISECUT_ON",
                "WINDFILTER_OFF", "LIMITER_MID"};
        for (int i = 0; i < SETTING_KEYS.length; i++) {
            settings.put(SETTING_KEYS[i], defaults[i]);
        }
    }

    /** Runs the stand-in until the process ends: args [port (81)] [folder (stubs/device)]. */
    public static void main(String[] args) throws Exception {
        DeviceServer device = new DeviceServer(args.length > 0 ? Integer.parseInt(args[0]) : 81,
                new File(args.length > 1 ? args[1] : "stubs/device"));
        device.start();
        System.out.println("Device stand-in on ws://127.0.0.1:" + device.getPort() + ", files in " + device.workFolder());
        Thread.currentThread().join();
    }

    /** Opens a new socket server on 127.0.0.1 and returns once it listens. */
    public void start() throws InterruptedException {
        ThreadFactory daemons = r -> {
            Thread thread = new Thread(r, "device-standin");
            thread.setDaemon(true);
            return thread;
        };
        Server started = new Server();
        started.start();
        if (!started.listening.await(10, TimeUnit.SECONDS) || started.failure != null) {
            throw new IllegalStateException("Device stand-in did not start on port " + port, started.failure);
        }
        server = started;
        timer = Executors.newSingleThreadScheduledExecutor(daemons);
        streamer = Executors.newSingleThreadExecutor(daemons);
        timer.scheduleAtFixedRate(() -> {
            if (pinging) server.broadcast("P");
        }, 3, 3, TimeUnit.SECONDS);
    }

    /** Closes every connection and the port; a recording in progress is finished first. */
    public void stop() throws InterruptedException {
        if (server == null) return;
        synchronized (this) {
            try {
                finishRecording();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        streamGeneration.incrementAndGet();
        timer.shutdownNow();
        streamer.shutdownNow();
        server.stop(1000);
    }

    public int getPort() {
        return server != null ? server.getPort() : port;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** With false the device stops sending "P", so the app sees silence while the socket stays open. */
    public void setPinging(boolean pinging) {
        this.pinging = pinging;
    }

    /** The pause after each download frame (1 ms by default); the speed test never pauses. */
    public void setFrameDelayMillis(long frameDelayMillis) {
        this.frameDelayMillis = frameDelayMillis;
    }

    public File workFolder() {
        return workFolder;
    }

    /** Every text frame received, in order. */
    public synchronized List<String> receivedCommands() {
        return new ArrayList<>(received);
    }

    /** The remote paths of the device's files ("/A/2025.03.07_14.05_01.WAV"), in list order. */
    public synchronized List<String> files() {
        return new ArrayList<>(entries.keySet());
    }

    /** The eight settings as the object sent inside {"Settings":...}. */
    public synchronized String settingsJson() {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append(quote(setting.getKey())).append(':').append(quote(setting.getValue()));
        }
        return json.append('}').toString();
    }

    /** The fields of the last CurrentTime object the app sent, or null. */
    public synchronized Map<String, Object> lastCurrentTime() {
        return lastCurrentTime;
    }

    /** The bookmarks (ms) written in the file's marker, as the app's bookmark loader reads them. */
    public synchronized List<Long> bookmarks(String remotePath) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(workFolder, remotePath).toPath());
        } catch (IOException e) {
            return Collections.emptyList();
        }
        boolean mp3 = remotePath.toUpperCase().endsWith(".MP3");
        int marker = indexOf(bytes, mp3 ? MP3_MARKER : WAV_MARKER);
        List<Long> bookmarks = new ArrayList<>();
        if (marker < 0) return bookmarks;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        for (int at = marker + (mp3 ? 76 : 32); at + 4 <= bytes.length && buffer.getInt(at) != 0; at += 4) {
            bookmarks.add((long) buffer.getInt(at));
        }
        return bookmarks;
    }

    private class Server extends WebSocketServer {
        final CountDownLatch listening = new CountDownLatch(1);
        volatile Exception failure;

        Server() {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.send("42");
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                handle(conn, message);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                listening.countDown();
            }
        }

        @Override
        public void onStart() {
            listening.countDown();
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void handle(WebSocket conn, String text) throws IOException {
        received.add(text);
        switch (text) {
            case "GetSerialNumber":
                conn.send("{\"Serial\":" + quote(serialNumber) + "}");
                // The device asks for the phone's clock once per connection.
                if (conn.getAttachment() == null) {
                    conn.setAttachment(Boolean.TRUE);
                    conn.send("timeFromPVT");
                }
                return;
            case "FileNumbers":
                conn.send(fileCounter());
                return;
            case "GetFileList":
                conn.send(fileCounter());
                for (String path : entries.keySet()) {
                    conn.send("{\"Recordings\":[" + recordingJson(path) + "]}");
                }
                return;
            case "GetDeviceState":
                conn.send("{\"Device State\":\"" + (recordingTask != null ? "REC" : "STOP") + "\"}");
                return;
            case "GetSettings":
                conn.send("{\"Settings\":" + settingsJson() + "}");
                return;
            case "GetMetaData":
                String path = currentPath != null ? currentPath : entries.keySet().stream().findFirst().orElse(null);
                conn.send(path == null ? "{\"FileMetaData\":{}}" : "{\"FileMetaData\":{\"filename\":" + quote(path)
                        + ",\"bookmarks\":" + quote(bookmarks(path).toString()) + "}}");
                return;
            case "Cancel":
                streamGeneration.incrementAndGet();
                return;
            case "CreateNewFile":
                if (recordingTask != null) {
                    conn.send("FileCreationIssue");
                    return;
                }
                try {
                    createFile();
                    conn.send("FileIsCreated");
                } catch (IOException e) {
                    conn.send("FileCreationIssue");
                }
                return;
            case "StartRec":
                startRecording();
                conn.send("{\"RecordState\":{\"Recording\":\"Started\"}}");
                return;
            case "StopRec":
                finishRecording();
                conn.send("{\"RecordState\":{\"Recording\":\"Stopped\"}}");
                return;
            default:
        }
        // Anything else is a JSON command; the bare download size and other text are ignored.
        if (!text.startsWith("{")) return;
        Map<String, Object> json;
        try {
            json = (Map<String, Object>) new JsonReader(text).value();
        } catch (RuntimeException e) {
            return;
        }
        if (json.get("SetSettings") instanceof Map) {
            Map<String, Object> values = (Map<String, Object>) json.get("SetSettings");
            for (String key : SETTING_KEYS) {
                if (values.get(key) instanceof String) settings.put(key, (String) values.get(key));
            }
        } else if (json.get("DeleteFile") instanceof String) {
            String remotePath = (String) json.get("DeleteFile");
            if (remotePath.equals(currentPath)) {
                finishRecording();
                currentPath = null;
            }
            boolean deleted = entries.containsKey(remotePath) && new File(workFolder, remotePath).delete();
            if (deleted) entries.remove(remotePath);
            conn.send(deleted ? "FileIsDeleted" : "FileDeletionIssue");
        } else if (json.get("DownloadFile") instanceof Map) {
            Map<String, Object> request = (Map<String, Object>) json.get("DownloadFile");
            String remotePath = String.valueOf(request.get("path"));
            if (!entries.containsKey(remotePath)) return;
            byte[] bytes = Files.readAllBytes(new File(workFolder, remotePath).toPath());
            int frame = request.containsKey("buffersize") ? Integer.parseInt(String.valueOf(request.get("buffersize"))) : 1024;
            stream(conn, bytes, frame, frameDelayMillis);
        } else if (json.containsKey("SpeedTest")) {
            // The app expects ceil(n * 1000 / 1024) full frames of 1024 bytes.
            long total = Long.parseLong(String.valueOf(json.get("SpeedTest"))) * 1000;
            stream(conn, new byte[(int) ((total + 1023) / 1024 * 1024)], 1024, 0);
        } else if (json.get("BookMark") instanceof String) {
            if (recordingTask != null) currentBookmarks.add(Long.parseLong((String) json.get("BookMark")));
        } else if (json.get("CurrentTime") instanceof Map) {
            lastCurrentTime = (Map<String, Object>) json.get("CurrentTime");
        }
    }

    /** Sends the bytes in binary frames of the given size, the last one carrying the rest, until Cancel. */
    private void stream(WebSocket conn, byte[] bytes, int frame, long delayMillis) {
        int generation = streamGeneration.get();
        streamer.submit(() -> {
            for (int offset = 0; offset < bytes.length; offset += frame) {
                if (generation != streamGeneration.get() || !conn.isOpen()) return;
                conn.send(Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + frame)));
                if (delayMillis > 0) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    private String fileCounter() {
        return "{\"FileCounter\":{\"numberOfFiles\":\"" + entries.size() + "\"}}";
    }

    private String recordingJson(String path) throws IOException {
        Entry entry = entries.get(path);
        File file = new File(workFolder, path);
        LocalDateTime m = entry.modified;
        return "{\"filename\":" + quote(path) + ",\"scene\":" + quote(entry.scene)
                + ",\"modified_year\":\"" + m.getYear() + "\",\"modified_month\":\"" + m.getMonthValue()
                + "\",\"modified_day\":\"" + m.getDayOfMonth() + "\",\"modified_hour\":\"" + m.getHour()
                + "\",\"modified_minute\":\"" + m.getMinute() + "\",\"modified_second\":\"" + m.getSecond()
                + "\",\"length\":\"" + durationMillis(file) + "\",\"length_bytes\":\"" + file.length()
                + "\",\"recordingformats\":" + quote(entry.format) + "}";
    }

    /** The playing time read from the file: WAV from its fmt and data chunks, MP3 by walking its frames. */
    private static long durationMillis(File file) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        if (file.getName().toUpperCase().endsWith(".WAV")) {
            b.order(ByteOrder.LITTLE_ENDIAN);
            long byteRate = 0;
            for (int at = 12; at + 8 <= b.limit(); at += 8 + b.getInt(at + 4) + (b.getInt(at + 4) & 1)) {
                String id = new String(b.array(), at, 4, StandardCharsets.US_ASCII);
                if (id.equals("fmt ")) byteRate = b.getInt(at + 16);
                if (id.equals("data") && byteRate > 0) return b.getInt(at + 4) * 1000L / byteRate;
            }
            return 0;
        }
        int at = 0;
        if (b.limit() >= 10 && b.get(0) == 'I' && b.get(1) == 'D' && b.get(2) == '3') {
            at = 10 + ((b.get(6) & 0x7f) << 21 | (b.get(7) & 0x7f) << 14 | (b.get(8) & 0x7f) << 7 | (b.get(9) & 0x7f));
        }
        double seconds = 0;
        while (at + 4 <= b.limit() && (b.get(at) & 0xff) == 0xff && (b.get(at + 1) & 0xe0) == 0xe0) {
            int version = (b.get(at + 1) >> 3) & 3;
            int kbpsIndex = (b.get(at + 2) >> 4) & 15;
            int rateIndex = (b.get(at + 2) >> 2) & 3;
            if (version == 1 || ((b.get(at + 1) >> 1) & 3) != 1 || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) break;
            boolean v1 = version == 3;
            int rate = MP3_RATES_V1[rateIndex] / (v1 ? 1 : version == 2 ? 2 : 4);
            int kbps = (v1 ? MP3_KBPS_V1 : MP3_KBPS_V2)[kbpsIndex];
            at += (v1 ? 144000 : 72000) * kbps / rate + ((b.get(at + 2) >> 1) & 1);
            seconds += (v1 ? 1152.0 : 576.0) / rate;
        }
        return Math.round(seconds * 1000);
    }

    /** A new empty WAV file in the settings' folder, named after the device clock, becomes the current file. */
    private void createFile() throws IOException {
        String format = settings.get("recordingformat");
        int rate;
        switch (format) {
            case "PCM_44": rate = 44100; break;
            case "PCM_48": rate = 48000; break;
            case "PCM_96": rate = 96000; break;
            default: rate = 22050; format = "PCM_22"; // no MP3 encoder here: MP3 settings record PCM_22
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        String folder = settings.get("folder").replace("FOLDER_", "");
        String stem = now.format(DateTimeFormatter.ofPattern("yyyy.MM.dd_HH.mm"));
        String name = null;
        for (int n = 1; name == null; n++) {
            String candidate = String.format("%s_%02d.WAV", stem, n);
            if (entries.keySet().stream().noneMatch(p -> p.endsWith("/" + candidate))) name = candidate;
        }
        String path = "/" + folder + "/" + name;
        File file = new File(workFolder, path);
        file.getParentFile().mkdirs();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        Files.write(file.toPath(), header.array());
        entries.put(path, new Entry(settings.get("scene"), format, now));
        currentPath = path;
        currentRate = rate;
        currentDataBytes = 0;
        currentBookmarks.clear();
    }

    private void startRecording() throws IOException {
        if (recordingTask != null) return;
        if (currentPath == null || !entries.containsKey(currentPath)) createFile();
        recordingFile = new RandomAccessFile(new File(workFolder, currentPath), "rw");
        // Drops the bookmark chunk of an earlier pause; it is written again at the next stop.
        recordingFile.setLength(44 + currentDataBytes);
        recordingTask = timer.scheduleAtFixedRate(this::recordTick, 200, 200, TimeUnit.MILLISECONDS);
    }

    /** Appends 200 ms of a swelling tone and reports the position and the block's peak level. */
    private synchronized void recordTick() {
        if (recordingTask == null) return;
        int samples = currentRate / 5;
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        for (int i = 0; i < samples; i++) {
            double t = (currentDataBytes / 2 + i) / (double) currentRate;
            double amplitude = 0.05 + 0.6 * Math.abs(Math.sin(Math.PI * t / 3));
            int sample = (int) (amplitude * 32767 * Math.sin(2 * Math.PI * 440 * t));
            pcm.putShort((short) sample);
            peak = Math.max(peak, Math.abs(sample));
        }
        try {
            recordingFile.seek(44 + currentDataBytes);
            recordingFile.write(pcm.array());
            currentDataBytes += pcm.capacity();
            writeSizes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        entries.get(currentPath).modified = LocalDateTime.now().withNano(0);
        long level = peak == 0 ? -48 : Math.max(-48, Math.round(20 * Math.log10(peak / 32768.0)));
        server.broadcast("{\"AudioPosition\":\"" + currentDataBytes * 1000 / (currentRate * 2L)
                + "\",\"AudioLevelLeft\":\"" + level + "\",\"AudioLevelRight\":\"" + level + "\"}");
    }

    /** Stops the ticks and writes the bookmarks after the audio data, in the marker the app reads. */
    private void finishRecording() throws IOException {
        if (recordingTask == null) return;
        recordingTask.cancel(false);
        recordingTask = null;
        ByteBuffer chunk = ByteBuffer.allocate(8 + 36 + 4 * currentBookmarks.size());
        chunk.put("bkmk".getBytes(StandardCharsets.US_ASCII)).order(ByteOrder.LITTLE_ENDIAN).putInt(chunk.capacity() - 8)
                .order(ByteOrder.BIG_ENDIAN).put(WAV_MARKER).position(8 + 32);
        for (long bookmark : currentBookmarks) {
            chunk.putInt((int) bookmark);
        }
        recordingFile.seek(44 + currentDataBytes);
        recordingFile.write(chunk.array());
        writeSizes();
        recordingFile.close();
        entries.get(currentPath).modified = LocalDateTime.now().withNano(0);
    }

    private void writeSizes() throws IOException {
        recordingFile.seek(4);
        recordingFile.writeInt(Integer.reverseBytes((int) recordingFile.length() - 8));
        recordingFile.seek(40);
        recordingFile.writeInt(Integer.reverseBytes((int) currentDataBytes));
    }

    private static int indexOf(byte[] bytes, byte[] marker) {
        for (int i = 0; i + marker.length <= bytes.length; i++) {
            if (Arrays.equals(bytes, i, i + marker.length, marker, 0, marker.length)) return i;
        }
        return -1;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Reads the JSON the app sends: objects, strings, and other values as their raw text. */
    private static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            skipSpace();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                i++;
                skipSpace();
                if (s.charAt(i) == '}') {
                    i++;
                    return object;
                }
                while (true) {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
                    object.put(key, value());
                    skipSpace();
                    char next = s.charAt(i++);
                    if (next == '}') return object;
                    if (next != ',') throw new IllegalArgumentException("',' expected at " + i);
                }
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            return s.substring(start, i);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("'\"' expected at " + i);
            StringBuilder text = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 't') {
                        c = '\t';
                    }
                }
                text.append(c);
            }
            return text.toString();
        }

        private void skipSpace() {
            while (Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
