/*
 * Stand-in for the Facebook SDK (sign-in with its access token, the Graph "me" and friends
 * requests, the app-request dialog that invites friends), a sign-in service that can't be had
 * here. It signs in one local account read from account.txt beside this class: the player's id
 * and name and the player's friends. The token and the app's grant are kept in memory. The grant
 * screen (shown when the app holds no grant) and the invite screen are plain dialogs; a request
 * made without a token answers with an error.
 */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Facebook {
    public interface Callback<T> {
        /** error is null on success, and then result holds the answer. */
        void onCompleted(String error, T result);
    }

    public static class User {
        public final String id;
        public final String name;
        public final String pictureUrl;

        User(String id, String name, String pictureUrl) {
            this.id = id;
            this.name = name;
            this.pictureUrl = pictureUrl;
        }
    }

    private static final String NO_TOKEN = "no access token: not logged in";

    private User me;
    private final List<User> friends = new ArrayList<User>();
    private boolean granted;
    private volatile boolean token;

    public Facebook() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Facebook.class.getResourceAsStream("account.txt"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\\|");
                if (f[0].equals("player")) {
                    me = new User(f[1], f[2], null);
                } else if (f[0].equals("friend")) {
                    friends.add(new User(f[1], f[2], f[3]));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean hasToken() {
        return token;
    }

    /** Without a grant the player is asked first; declining answers with an error. */
    public void logIn(Activity activity, final Callback<User> callback) {
        if (granted) {
            token = true;
            callback.onCompleted(null, me);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Facebook")
                .setMessage("Log in as " + me.name + "?")
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        granted = true;
                        token = true;
                        callback.onCompleted(null, me);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCompleted("login cancelled", null);
                    }
                })
                .show();
    }

    public void logOut(Callback<User> callback) {
        if (!token) {
            callback.onCompleted(NO_TOKEN, null);
            return;
        }
        token = false;
        callback.onCompleted(null, me);
    }

    /** Drops the app's grant (and so the token). */
    public void revokePermissions(Callback<User> callback) {
        if (!token) {
            callback.onCompleted(NO_TOKEN, null);
            return;
        }
        granted = false;
        token = false;
        callback.onCompleted(null, me);
    }

    public void requestMe(Callback<User> callback) {
        callback.onCompleted(token ? null : NO_TOKEN, token ? me : null);
    }

    public void requestFriends(Callback<List<User>> callback) {
        callback.onCompleted(token ? null : NO_TOKEN, token ? new ArrayList<User>(friends) : null);
    }

    /** Every friend is picked at first; sending invites the picked ones, cancelling none. */
    public void showInviteDialog(Activity activity, final Callback<List<User>> callback) {
        if (!token) {
            callback.onCompleted(NO_TOKEN, null);
            return;
        }
        String[] names = new String[friends.size()];
        final boolean[] picked = new boolean[friends.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = friends.get(i).name;
            picked[i] = true;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Invite friends")
                .setCancelable(false)
                .setMultiChoiceItems(names, picked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        picked[which] = isChecked;
                    }
                })
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<User> to = new ArrayList<User>();
                        for (int i = 0; i < picked.length; i++) {
                            if (picked[i]) {
                                to.add(friends.get(i));
                            }
                        }
                        if (to.isEmpty()) {
                            callback.onCompleted("no friend picked", null);
                            return;
                        }
                        callback.onCompleted(null, to);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCompleted("invite cancelled", null);
                    }
                })
                .show();
    }
}
