// Stand-in for one of Firebase Storage's task-snapshot listener interfaces.
package com.google.firebase.b;

interface d {
    void a(i.a_2 snapshot);
}
