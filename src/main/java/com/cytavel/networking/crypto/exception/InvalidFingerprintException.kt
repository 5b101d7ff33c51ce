package com.cytavel.networking.crypto.exception

import java.io.IOException

/**
 *
 * 指纹不匹配
 */
class InvalidFingerprintException(message: String) : IOException(message)
