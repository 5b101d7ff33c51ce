/*
 * ThreadFactory that wraps the default factory and renames its threads to the given prefix
 * followed by the thread id.
 */
package com.cytavel.hiubt.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements java.util.concurrent.ThreadFactory {

  private String prefix;
  private ThreadFactory defaultFactory;

  public NamedThreadFactory(String threadName) {
    defaultFactory = Executors.defaultThreadFactory();
    this.prefix = threadName;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread t = defaultFactory.newThread(r);
    String tName = t.getName();
    // Default names look like pool-1-thread-1 and are renamed unless they already start with the
    // prefix; prefix upload with id 42 gives upload_42.
    if (!tName.startsWith(prefix)) {
      t.setName(prefix + "_" + t.getId());
    }
    return t;
  }
}
