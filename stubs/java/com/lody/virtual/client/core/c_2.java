package com.lody.virtual.client.core;

/**
 * Stand-in for the VirtualApp engine (com.lody.virtual, a commercial build that no registry serves;
 * member names as the app calls them): the handler of virtual apps' crashes.
 */
public interface c_2 {
    void a(Thread thread, Throwable e);

    void a(Throwable e);
}
