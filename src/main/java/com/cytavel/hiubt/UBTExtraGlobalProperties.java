package com.cytavel.hiubt;

import java.util.HashMap;

/**
 * Properties the app attaches to every event, as key/value pairs.
 */
public class UBTExtraGlobalProperties extends HashMap<String, String> {
}
