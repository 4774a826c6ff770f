/* Stand-in for the oscP5 library's NetAddress (oscP5 is served by no registry): where OscP5.send() sends. */
package netP5;

import java.net.InetSocketAddress;

import com.illposed.osc.transport.OSCPortOut;

public class NetAddress {
	final InetSocketAddress address;
	OSCPortOut out;

	public NetAddress(String host, int port) {
		address = new InetSocketAddress(host, port);
	}

	public OSCPortOut out() throws java.io.IOException {
		if (out == null)
			out = new OSCPortOut(address);
		return out;
	}
}
