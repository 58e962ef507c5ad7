/*
 * Makes sure the local stub server process runs and reads back what it kept. start() first probes
 * the port and spawns the Python script only when nothing listens. It then polls until the port
 * accepts or the process dies. get() fetches a path and returns the body as UTF-8 text.
 */
package testing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Starts stubs/server/stub_server.py on 127.0.0.1:18931 for tests (once per JVM) and reads what it kept.
 */
public class StubServer {

    public static final int PORT = 18931;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    public static synchronized void start() {
        // A server already listening, from an earlier test class, is reused.
        if (accepts()) {
            return;
        }
        try {
            // The path is relative to the working directory; the script's output and errors both
            // go here.
            File log = new File("target/stub-server.log");
            log.getParentFile().mkdirs();
            final Process process = new ProcessBuilder("python3", "stubs/server/stub_server.py", String.valueOf(PORT))
                    .redirectErrorStream(true)
                    .redirectOutput(log)
                    .start();
            // Kills the child process when the JVM exits, so the port is released.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    process.destroy();
                }
            });
            // At most 100 polls of 100 ms, about 10 s; stops early if the process has exited.
            for (int i = 0; i < 100 && process.isAlive(); i++) {
                if (accepts()) {
                    return;
                }
                Thread.sleep(100);
            }
        } catch (IOException e) {
            throw new IllegalStateException("could not start the stub server", e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Reached when the process died or never accepted within the polling time.
        throw new IllegalStateException("stub server did not start, see target/stub-server.log");
    }

    /** GETs BASE + path (e.g. "/stub/log") and returns the body. */
    public static String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
            // A non-2xx answer makes getInputStream throw, which surfaces as
            // IllegalStateException.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("GET " + path + " failed", e);
        }
    }

    private static boolean accepts() {
        // Connects with a 200 ms timeout; the socket is closed whether or not the connection
        // succeeded.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
