package com.cytavel.flutter.router.extension;

/**
 * Empty marker interface.
 */
public interface RouterMarker {
}
