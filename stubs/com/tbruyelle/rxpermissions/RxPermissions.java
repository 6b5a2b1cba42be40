/*
 * Stand-in for rxpermissions' RxPermissions (com.tbruyelle.rxpermissions), which no registry serves.
 * Written from this project's callers: requestEach emits one Permission per requested name, in request
 * order, answered from the platform's permission state (checkSelfPermission). It shows no system dialog.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.fromCallable(new Callable<List<Permission>>() {
            @Override
            public List<Permission> call() {
                List<Permission> results = new ArrayList<>();
                for (String name : permissions) {
                    results.add(new Permission(name, ContextCompat.checkSelfPermission(activity, name)
                            == PackageManager.PERMISSION_GRANTED));
                }
                return results;
            }
        }).flatMapIterable(new Func1<List<Permission>, Iterable<Permission>>() {
            @Override
            public Iterable<Permission> call(List<Permission> list) {
                return list;
            }
        });
    }
}
