/*
 * Forwards each OkHttp call-lifecycle event to one swappable listener, so a client built once can
 * have its observer replaced later. Every override runs the base EventListener method first, which
 * does nothing, and then passes the same arguments to the delegate when one is set. With no
 * delegate, events are dropped silently. The delegate is read at each event, so setDelegate
 * applies to events after the change, including those of calls already in flight.
 */
package com.cytavel.networking.http.core

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class DelegatingEventListener : EventListener() {
    /**
     * Starts as null, so nothing is forwarded until setDelegate is called.
     */
    private var delegate: EventListener? = null

    /**
     * Replaces any earlier delegate; passing null stops forwarding.
     */
    fun setDelegate(delegate: EventListener?) {
        this.delegate = delegate
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        delegate?.callEnd(call)
    }

    /**
     * OkHttp ends a call with either this or callEnd, so a delegate sees one of them per call.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        delegate?.callFailed(call, ioe)
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        delegate?.callStart(call)
    }

    /**
     * A null protocol is forwarded as received, so the delegate must accept null.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        delegate?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        delegate?.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        delegate?.connectionReleased(call, connection)
    }

    /**
     * The same list instance is forwarded, not a copy.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: MutableList<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        delegate?.dnsEnd(call, domainName, inetAddressList)
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        delegate?.dnsStart(call, domainName)
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        delegate?.requestBodyStart(call)
    }

    /**
     * The request here is the one sent after interceptors ran, which may differ from the request
     * the call began with.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        delegate?.requestHeadersStart(call)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        delegate?.responseBodyStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        delegate?.responseHeadersEnd(call, response)
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        delegate?.responseHeadersStart(call)
    }

    /**
     * The handshake may be null and reaches the delegate as null.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        delegate?.secureConnectEnd(call, handshake)
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        delegate?.secureConnectStart(call)
    }
}
