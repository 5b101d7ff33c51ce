/*
 * Callback supplying extra string properties, held by HiUBTConfig as dynamic global properties.
 */
package com.cytavel.hiubt;

import java.util.HashMap;

public interface DynamicProperties {
    HashMap<String, String> getProperties();
}
