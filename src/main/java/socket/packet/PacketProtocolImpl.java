/*
 * Converts packets to their text wire form and back. JsonPacketEncoder turns EVENT and ACK packets
 * that contain binary into their binary types, then emits a header such as "51-/chat,7[...]"
 * followed by the extracted attachments. JsonPacketDecoder parses each string; a binary packet
 * waits in a PacketAssembler until add(byte[]) has supplied attachmentCount buffers, and only then
 * is the rebuilt packet passed to the listener. The decoder therefore expects strings and byte
 * parts in the same order the encoder produced them.
 */
package socket.packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONTokener;

public final class PacketProtocolImpl implements PacketProtocol
{
	/**
	 * Type 4 is ERROR in packetTypes; parse returns this packet whenever one of its checks rejects
	 * the input.
	 */
	private static Packet<String> errorPacket() {
		return new Packet<String>(4, "parser error");
	}

	static class PacketAssembler {

		public Packet packet;
		List<byte[]> attachments;

		PacketAssembler(Packet packet) {
			this.packet = packet;
			this.attachments = new ArrayList<>();
		}

		public void reset() {
			this.packet = null;
			this.attachments = new ArrayList<>();
		}

		/**
		 * Once the number of buffers equals the header's attachmentCount, the placeholders are
		 * filled and the assembler is cleared; every earlier call returns null.
		 */
		public Packet addAttachment(byte[] buffer) {
			attachments.add(buffer);

			if (attachments.size() == packet.attachmentCount) {
				Packet packet = BinaryPlaceholders.decodePacket(this.packet, attachments.toArray(new byte[attachments.size()][]));
				reset();
				return packet;
			}
			return null;
		}
	}

	public final static class JsonPacketEncoder implements PacketEncoder
	{
		private void encodeBinary(Packet packet, EncodedCallback callback) {
			BinaryPlaceholders.EncodedPacket encoded = BinaryPlaceholders.encodePacket(packet);
			String json = toHeaderString(encoded.packet);

			// The header string goes first, followed by the attachments in placeholder index
			// order.
			List dataToSend = new ArrayList<>(Arrays.asList(encoded.attachments));
			dataToSend.add(0, json);
			callback.onEncoded(dataToSend.toArray());
		}

		@Override
		public void encode(Packet packet, EncodedCallback callback) {
			// Types 2 and 3 are EVENT and ACK; when the data contains binary they become 5
			// (BINARY_EVENT) and 6 (BINARY_ACK).
			if ((packet.type == 2 || packet.type == 3) && io.socket.hasbinary.HasBinary.hasBinary(packet.data)) {
				packet.type = packet.type == 2 ? 5 : 6;
			}

			if (5 == packet.type || 6 == packet.type) {
				encodeBinary(packet, callback);
			} else {
				callback.onEncoded(new String[] {
						toHeaderString(packet)
				});
			}
		}

		private String toHeaderString(Packet packet) {
			// The header is built as: type, then the attachment count and "-" for binary types,
			// then a non-default namespace and ",", then the ack id, then the data's toString. For
			// example, type 2 with namespace "/", ackId 3 and data ["a"] gives 23["a"].
			StringBuilder str = new StringBuilder("" + packet.type);

			// attachments if binary packet
			if (5 == packet.type || 6 == packet.type) {
				str.append(packet.attachmentCount);
				str.append("-");
			}

			// namespace if not default
			if(packet.nsp != null && packet.nsp.length() != 0 && !"/".equals(packet.nsp)) {
				str.append(packet.nsp);
				str.append(",");
			}

			// ack id
			if(packet.ackId >= 0) {
				str.append(packet.ackId);
			}

			// payload
			if(packet.data != null) {
				str.append(packet.data);
			}

			return str.toString();
		}
	}

	public final static class JsonPacketDecoder implements PacketDecoder
	{
		private DecodedPacketListener listener;
		PacketAssembler assembler = null;

		/**
		 * index marks the last character consumed, so each section below starts by checking index
		 * + 1.
		 */
		private static Packet parse(String text) {
			int index = 0;
			int length = text.length();

			// The first character is the type digit. Letters map to 10 or more and other
			// non-digits map to negative values, so the range check rejects both.
			Packet packet = new Packet(Character.getNumericValue(text.charAt(index)));

			if (packet.type < 0 || packet.type > packetTypes.length - 1) {
				return errorPacket();
			}

			// look up attachments if binary packet
			if (5 == packet.type || 6 == packet.type) {
				if (!text.contains("-") || length <= index + 1) {
					return errorPacket();
				}
				StringBuilder buf = new StringBuilder();
				// Collects the characters between the type and the first "-"; for example,
				// "52-[...]" gives attachmentCount 2.
				do {
					index++;
					char c = text.charAt(index);
					if ('-' == c) {
						break;
					}
					buf.append(text.charAt(index));
				} while (true);
				packet.attachmentCount = Integer.parseInt(buf.toString());
			}

			// look up namespace (if any)
			if (length > index + 1 && '/' == text.charAt(index + 1)) {
				StringBuilder buf = new StringBuilder();
				do {
					index++;
					char curr = text.charAt(index);
					if (',' == curr) {
						break;
					}
					buf.append(curr);
					if (index + 1 == length) {
						break;
					}
				} while (true);
				packet.nsp = buf.toString();
			} else {
				packet.nsp = "/";
			}

			// look up id
			if (length > index + 1 && Character.getNumericValue(Character.valueOf(text.charAt(index + 1))) > -1) {
				StringBuilder buf = new StringBuilder();
				do {
					index++;
					char c = text.charAt(index);
					if (Character.getNumericValue(c) < 0) {
						index--;
						break;
					}
					buf.append(c);
					if (index + 1 == length) {
						break;
					}
				} while (true);
				final String id = buf.toString();
				try {
					packet.ackId = Integer.parseInt(id);
				} catch (NumberFormatException e) {
					return errorPacket();
				}
			}

			// look up json data
			if (length > index + 1) {
				try {
					char c = text.charAt(index + 1);
					// The rest of the text is read as a single JSON value; a parse failure returns
					// the error packet.
					packet.data = new JSONTokener(text.substring(1 + index)).nextValue();
				} catch (JSONException e) {
					return errorPacket();
				}
			}

			return packet;
		}

		@Override
		public void destroy() {
			if (assembler != null) {
				assembler.reset();
			}

			listener = null;
		}

		@Override
		public void add(String packet) {
			Packet decodedPacket = parse(packet);

			// A binary header starts a new assembler and replaces any unfinished one. If it
			// declares zero attachments, it is delivered immediately.
			if (5 == decodedPacket.type || 6 == decodedPacket.type) {
				assembler = new PacketAssembler(decodedPacket);
				if (assembler.packet.attachmentCount == 0) {
					if (listener != null) {
						listener.onPacketDecoded(decodedPacket);
					}
				}
			} else {
				if (listener != null) {
					listener.onPacketDecoded(decodedPacket);
				}
			}
		}

		@Override
		public void add(byte[] bytes) {
			// Byte parts are accepted only after a binary header has created an assembler.
			if (assembler == null) {
				throw new RuntimeException("got binary data when not reconstructing a packet");
			} else {
				Packet packet = assembler.addAttachment(bytes);

				if (packet != null) {
					// Cleared so that a byte part arriving without a new binary header throws.
					assembler = null;
					if (listener != null) {
						listener.onPacketDecoded(packet);
					}
				}
			}
		}

		@Override
		public void setListener(DecodedPacketListener listener) {
			this.listener = listener;
		}
	}
}
