package com.cytavel.networking.crypto.exception

import java.io.IOException

/**
 *
 * 强制使用静态加密
 */
class UseStaticCryptoException(message: String) : IOException(message)
