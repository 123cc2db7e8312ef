// Stand-in for OkGo 2.x's CacheMode. DEFAULT, the only mode the app uses, means OkGo keeps no
// cache of its own: the request always goes to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
