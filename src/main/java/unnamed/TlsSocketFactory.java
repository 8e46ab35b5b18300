/*
 * Supplies TLS sockets to Apache HttpClient. One SSLContext, made on first use with the platform's
 * default managers, produces every socket. Each connected or layered socket completes its
 * handshake and must pass the default HostnameVerifier before it is returned. Connect and read
 * timeouts come from the request's HttpParams.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Custom implementation of a layered TLS socket factory.
 */
public class TlsSocketFactory implements LayeredSocketFactory {

	private SSLContext sslContext = null;

	private static SSLContext createTlsContext() throws IOException {
		TrustManager[] tm = null;
		SSLContext sslcontext;
		try {
			sslcontext = SSLContext.getInstance("TLS");
			// Passing null managers makes JSSE use its default key and trust managers. Any setup
			// failure is rethrown as IOException with the original message.
			sslcontext.init(null, tm, null);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}

		return sslcontext;
	}

	private SSLContext getSslContext() throws IOException {
		if (null == sslContext) {
			sslContext = createTlsContext();
		}
		return sslContext;
	}

	/**
	 * Completes the handshake and checks the peer certificate against the expected host name.
	 */
	private static void verifyHostname(SSLSocket sslSock, String host) throws IOException {
		// The explicit handshake puts the peer certificate in the session before the host name is
		// checked. On a mismatch the socket is closed before the exception is thrown.
		sslSock.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSock.getSession())) {
			sslSock.close();
			throw new SSLPeerUnverifiedException("Certificate does not match host name " + host);
		}
	}

	@Override
    public Socket connectSocket(Socket sock, String host, int port,
            InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {

        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket, since it is cast directly. With none
        // given, a new unconnected one comes from createSocket.
        SSLSocket sslSock = (SSLSocket) ((sock != null) ? sock : createSocket());

        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0)
                localPort = 0; // indicates "any"

            InetSocketAddress isa = new InetSocketAddress(localAddress,
                    localPort);
            sslSock.bind(isa);
        }

        // connTimeout bounds the connect step, and setSoTimeout afterwards limits each later read.
        sslSock.connect(remoteAddress, connTimeout);
        sslSock.setSoTimeout(soTimeout);
        verifyHostname(sslSock, host);

        return sslSock;
    }

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean isSecure(Socket sock) {
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Wraps an already connected socket in TLS. autoClose decides whether closing the TLS
		// socket also closes the socket beneath it.
		SSLSocket sslSock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHostname(sslSock, host);
		return sslSock;
	}

	@Override
	public boolean equals(Object obj) {
		// Every instance is equal to every other and shares one hash code, so any two factories
		// compare as interchangeable.
		return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}
}
