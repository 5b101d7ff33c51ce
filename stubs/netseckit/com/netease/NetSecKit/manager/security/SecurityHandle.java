// Stand-in for NetEase NetSecKit's SecurityHandle: the security component NetSecKitManager hands out (plain; the
// app calls none of its checks).
package com.netease.NetSecKit.manager.security;

import com.netease.NetSecKit.manager.SecComponent;

public interface SecurityHandle extends SecComponent {
}
