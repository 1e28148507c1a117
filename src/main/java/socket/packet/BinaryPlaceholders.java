/*
 * Moves byte arrays out of a packet's JSON data and back so they can travel as separate binary
 * parts. encodePacket walks the data with extractBinaries, replacing each byte[] with a
 * placeholder object that holds its index in a side list, and stores the count in attachmentCount.
 * That list becomes the attachments array sent after the header. decodePacket does the reverse
 * with restoreBinaries once the attachments have arrived, putting the buffer at each placeholder's
 * index back in its place.
 */
package socket.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
class BinaryPlaceholders
{
	/**
	 * Builds a new tree instead of editing the input. Buffers are collected depth-first, so the
	 * first byte[] found gets num 0 and the next gets num 1. A JSON failure at any level returns
	 * null for that subtree.
	 */
	private static Object extractBinaries(Object data, List<byte[]> buffers) {
		if (data == null) {
			return null;
		}

		if (data instanceof byte[]) {
			JSONObject placeholder = new JSONObject();
			try {
				placeholder.put("_placeholder", true);
				placeholder.put("num", buffers.size());
			} catch (JSONException e) {
				return null;
			}
			buffers.add((byte[]) data);
			return placeholder;

		} else if (data instanceof JSONArray) {
			JSONArray src = (JSONArray) data;
			int length = src.length();
			JSONArray dest = new JSONArray();
			try {
				for (int i = 0 ; i < length ; i ++) {
					dest.put(i, extractBinaries(src.get(i), buffers));
				}
			} catch (JSONException e) {
				return null;
			}
			return dest;

		} else if (data instanceof JSONObject) {
			JSONObject src = (JSONObject) data;
			JSONObject dest = new JSONObject();
			for (Iterator it = src.keys(); it.hasNext();) {
				String key = (String) it.next();
				try {
					dest.put(key, extractBinaries(src.get(key), buffers));
				} catch (JSONException e) {
					return null;
				}
			}
			return dest;
		}
		return data;
	}

	/**
	 * Unlike extraction, this edits arrays and objects in place. A placeholder whose num is
	 * missing or out of range becomes null; for example, num 3 with two buffers gives null.
	 */
	private static Object restoreBinaries(Object data, byte[][] buffers) {
		if (data instanceof JSONArray) {
			JSONArray src = (JSONArray) data;
			int length = src.length();
			try {
				for (int i = 0 ; i < length ; i ++) {
					src.put(i, restoreBinaries(src.get(i), buffers));
				}
			} catch (JSONException e) {
				return null;
			}

		} else if (data instanceof JSONObject) {
			JSONObject dest = (JSONObject) data;
			if (dest.optBoolean("_placeholder")) {
				int num = dest.optInt("num", -1);
				return num >= 0 && num < buffers.length ? buffers[num] : null;
			} else {
				for (Iterator it = dest.keys(); it.hasNext();) {
					String key = (String) it.next();
					try {
						dest.put(key, restoreBinaries(dest.get(key), buffers));
					} catch (JSONException e) {
						return null;
					}
				}
			}
		}
		return data;
	}

	static EncodedPacket encodePacket(Packet packet) {
		List<byte[]> buffers = new ArrayList<>();
		packet.data = extractBinaries(packet.data, buffers);
		packet.attachmentCount = buffers.size();

		EncodedPacket result = new EncodedPacket();
		result.packet = packet;
		result.attachments = buffers.toArray(new byte[buffers.size()][]);
		return result;
	}

	static Packet decodePacket(Packet packet, byte[][] attachments) {
		packet.data = restoreBinaries(packet.data, attachments);
		// The count is set back to -1 after reassembly, matching the default of the type and ackId
		// fields.
		packet.attachmentCount = -1;
		return packet;
	}

	public static class EncodedPacket {
		public Packet packet;
		public byte[][] attachments;
	}
}
