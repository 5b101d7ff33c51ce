/*
 * Exposes one shared Mp3DecoderWrapper through a singleton that tracks an Initialized or Destroyed
 * state; init must come before decode, getDecodeState or destroy, and calls out of order log an
 * error and return -1 without reaching the wrapper.
 */
package com.amap.api.col.driver;

import com.amap.api.navi.tts.Mp3DecoderWrapper;

public class Mp3Decoder {

	private static Mp3Decoder instance = new Mp3Decoder();
	public  static int version = 1;
	private DecoderState state = DecoderState.Destroyed;
	private Mp3DecoderWrapper decoder = new Mp3DecoderWrapper();

	private Mp3Decoder() {
	};

	public static Mp3Decoder getInstance() {
		return instance;
	}

	private void logError(String fun) {
		Log2.b("Mp3Decoder", fun);
	}

	public int init(int address) {
		// Repeating init without destroy is refused, so the wrapper is set up at most once per
		// cycle.
		if (state == DecoderState.Initialized) {
			logError("init error");
			return -1;
		}

		state = DecoderState.Initialized;
		return decoder.init(address);
	}

	public int decode(byte[] pcmData,int base,byte[] mp3Data) {
		if (state != DecoderState.Initialized) {
			logError("decode fail");
			return -1;
		}

		return decoder.decode(pcmData,base,mp3Data);
	}

	public int destroy() {
		if (state != DecoderState.Initialized) {
			logError("destroy fail");
			return -1;
		}
		
		// A second destroy then returns -1.
		state = DecoderState.Destroyed;
		return decoder.destroy();
	}

	public enum DecoderState {
		Initialized, Destroyed
	}

	public int getDecodeState() {
		if (state != DecoderState.Initialized) {
			logError("getDecodeState fail");
			return -1;
		}

		return decoder.getDecodeState();
	}
}
