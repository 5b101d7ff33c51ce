package com.cytavel.networking.crypto.exception

import java.io.IOException

/**
 *
 * 密钥不合法
 */
class InvalidSecretException(message: String) : IOException(message)
