/*
 * Lists the seven packet type names, where the array index is the numeric type code. Also declares
 * the encoder and decoder contracts: the implementation's encoder returns the header string
 * followed by any binary parts, and the decoder reports each complete packet to a listener.
 */
package socket.packet;

/**
 * The packet protocol.
 */
public interface PacketProtocol
{
	String[] packetTypes = new String[] {
			"CONNECT",
			"DISCONNECT",
			"EVENT",
			"ACK",
			"ERROR",
			"BINARY_EVENT",
			"BINARY_ACK",
	};

	/**
	 * Packet encoder.
	 */
	interface PacketEncoder
	{

		interface EncodedCallback
		{

			void onEncoded(Object[] encodedPacket);
		}

		void encode(Packet packet, EncodedCallback callback);
	}

	/**
	 * Packet decoder.
	 */
	interface PacketDecoder
	{

		interface DecodedPacketListener
		{

			void onPacketDecoded(Packet packet);
		}

		void destroy();

		void add(String packet);

		void add(byte[] packet);

		void setListener(PacketDecoder.DecodedPacketListener listener);
	}
}
