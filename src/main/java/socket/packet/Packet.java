/*
 * Mutable holder for one protocol packet; type and ackId default to -1, which the encoder treats
 * as unset.
 */
package socket.packet;

public class Packet<T> {

	public int type = -1;
	public int ackId = -1;
	public String nsp;
	public T data;

	public int attachmentCount;
	public String payload;

	public Packet() {
	}

	public Packet(int type) {
		this.type = type;
	}

	public Packet(int type, T data) {
		this.type = type;
		this.data = data;
	}

}
