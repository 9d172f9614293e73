package com.belsano.helper;

import java.util.Collections;
import java.util.Map;

/**
 * Receives a step's result code and its values.
 */
public interface NBResult {
	/** The values sent with a result that carries none. */
	Map<String, String> DEFAULT_RESULT = Collections.emptyMap();

	void onResult(int resultCode, Map<String, String> resultMap);
}
