package unnamed;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP stack that opens its connections through a client. */
public class ClientHttpStack extends HurlStack {
	private final OkUrlFactory client;

	public ClientHttpStack() {
		// With no arguments, the stack builds its own client.
		this(new OkUrlFactory(new OkHttpClient()));
	}

	public ClientHttpStack(OkUrlFactory client) {
		// Rejects null up front, so createConnection() can always use the client.
		if (client == null) {
			throw new NullPointerException("Client must not be null.");
		}
		this.client = client;
	}

	@Override
	protected HttpURLConnection createConnection(URL url) {
		return this.client.open(url);
	}
}
