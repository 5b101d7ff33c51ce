// Stand-in for NetEase NetSecKit's SecComponent: a component of the security engine, looked up by key.
package com.netease.NetSecKit.manager;

public interface SecComponent {
}
