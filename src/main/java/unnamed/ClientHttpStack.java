package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP stack that opens its connections through a client. */
public class ClientHttpStack extends bm {
	private final azp client;

	public ClientHttpStack() {
		// With no arguments, the stack builds its own client.
		this(new azp(new azn()));
	}

	public ClientHttpStack(azp client) {
		// Rejects null up front, so a() can always use the client.
		if (client == null) {
			throw new NullPointerException("Client must not be null.");
		}
		this.client = client;
	}

	@Override
	protected HttpURLConnection a(URL url) {
		return this.client.a(url);
	}
}
