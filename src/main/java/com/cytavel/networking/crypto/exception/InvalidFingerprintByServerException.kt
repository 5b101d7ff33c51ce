package com.cytavel.networking.crypto.exception

import java.io.IOException

/**
 *
 * 指纹不匹配
 */
class InvalidFingerprintByServerException(message: String) : IOException(message)
