/*
 * Runs RequestSender against a local HTTP server on a free loopback port that records the request
 * body and always answers the same login JSON. The shared callback stores the error code and the
 * LoginResult in one-element arrays and then releases a latch. Each test sends, waits up to 20
 * seconds for the answer from the background thread, and then checks what was stored. A dead
 * address comes from a ServerSocket that is bound and closed at once, which leaves a port with no
 * listener.
 */
package cn.cmgame.billing.api.game.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.game.callback.ResultCallback;
import cn.cmgame.billing.api.game.info.NetworkAddr;
import cn.cmgame.billing.api.game.net.entity.LoginResult;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
	private HttpServer server;
	/**
	 * Set on the server's handler thread and read on the test thread, hence volatile.
	 */
	private volatile String body;

	private final int[] error = new int[1];
	private final LoginResult[] result = new LoginResult[1];
	/**
	 * One count, released by the first onResult, so await returns as soon as one answer has
	 * arrived.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	private final ResultCallback callback = new ResultCallback() {
		public void onResult(int err, LoginResult res) {
			error[0] = err;
			result[0] = res;
			done.countDown();
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which liveAddr reads back. Backlog 0 means the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				// Drains the whole body before answering, because the request has to be captured
				// before the exchange is closed.
				for (int n; (n = in.read(b)) != -1;) {
					buf.write(b, 0, n);
				}
				body = buf.toString("utf-8");
				byte[] resp = "{\"error_no\":0,\"data\":{\"token\":\"abc\"}}".getBytes("utf-8");
				// The length is the UTF-8 byte count, which is what the header must carry, not a
				// character count.
				exchange.sendResponseHeaders(200, resp.length);
				exchange.getResponseBody().write(resp);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String liveAddr() {
		return "127.0.0.1:" + server.getAddress().getPort() + "/login";
	}

	@Test
	public void sendAnswersLoginResult() throws Exception {
		RequestSender.getInstance().send(new NetworkAddr[] { new NetworkAddr(liveAddr()) }, "\"a\":1", callback);

		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertEquals(0, error[0]);
		assertEquals(0, result[0].getErrorNo());
		assertEquals("abc", result[0].getData().getString("token"));
		// The sender wraps the fragment in braces and appends retryCount, which is 0 on a first
		// try that succeeds.
		assertEquals("{\"a\":1,\"retryCount\":0}", body);
	}

	@Test
	public void sendFailsOverToNextServer() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int deadPort = closed.getLocalPort();
		closed.close();

		RequestSender.getInstance().send(new NetworkAddr[] {
				new NetworkAddr("http://127.0.0.1:" + deadPort + "/login"), new NetworkAddr(liveAddr()) }, "\"a\":1", callback);

		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Error 0 shows the refused first address was passed over for the live second one.
		assertEquals(0, error[0]);
		assertEquals("abc", result[0].getData().getString("token"));
	}

	@Test
	public void sendFailsWhenEveryServerIsDead() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int deadPort = closed.getLocalPort();
		closed.close();

		RequestSender.getInstance().send(new NetworkAddr[] { new NetworkAddr("127.0.0.1:" + deadPort + "/login") }, "\"a\":1", callback);

		assertTrue(done.await(20, TimeUnit.SECONDS));
		// When every address fails, the callback still fires once, with error 1 and a null result.
		assertEquals(1, error[0]);
		assertNull(result[0]);
	}
}
