// Stand-in for NoHttp 1.1.x RequestMethod.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
