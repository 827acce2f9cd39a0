// Stand-in for Firebase Storage's task-listener dispatcher: hands a result to one listener.
package com.google.firebase.b;

interface k {
    void a(Object listener, Object result);
}
