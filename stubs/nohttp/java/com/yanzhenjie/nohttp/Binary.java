// Stand-in for NoHttp 1.1.x Binary: marker for file parameters (the app only tests for it; none are sent).
package com.yanzhenjie.nohttp;

public interface Binary {
}
