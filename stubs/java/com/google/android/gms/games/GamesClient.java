/*
 * Stand-in for Google sign-in with Google Play Games achievements (sign in and out, revoking the
 * app's access, the signed-in player, unlocking and incrementing achievements, the achievements
 * screen), a sign-in service that can't be had here. It signs in one local account read from
 * account.txt beside this class: the player's id and name and the game's achievements with their
 * step counts. The sign-in, the app's access and each achievement's steps are kept in memory. The
 * access screen (shown when the app holds no access) and the achievements screen are plain
 * dialogs; a request made while signed out answers with an error.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class GamesClient {
    public interface Callback<T> {
        /** error is null on success, and then result holds the answer. */
        void onCompleted(String error, T result);
    }

    public static class Player {
        public final String id;
        public final String name;

        Player(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Achievement {
        public final String id;
        final String name;
        /** 0 for an achievement that is unlocked at once, else the steps that unlock it. */
        final int totalSteps;
        int currentSteps;
        boolean unlocked;

        Achievement(String id, String name, int totalSteps) {
            this.id = id;
            this.name = name;
            this.totalSteps = totalSteps;
        }

        public boolean isUnlocked() {
            return unlocked;
        }
    }

    private static final String SIGNED_OUT = "not signed in";

    private Player player;
    private final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
    private boolean access;
    private volatile boolean signedIn;

    public GamesClient() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                GamesClient.class.getResourceAsStream("account.txt"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\\|");
                if (f[0].equals("player")) {
                    player = new Player(f[1], f[2]);
                } else if (f[0].equals("achievement")) {
                    achievements.put(f[1], new Achievement(f[1], f[2], Integer.parseInt(f[3])));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /** Without access the player is asked first; declining answers with an error. */
    public void signIn(Activity activity, final Callback<Player> callback) {
        if (access) {
            signedIn = true;
            callback.onCompleted(null, player);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Google")
                .setMessage("Sign in as " + player.name + "?")
                .setCancelable(false)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        access = true;
                        signedIn = true;
                        callback.onCompleted(null, player);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCompleted("sign-in cancelled", null);
                    }
                })
                .show();
    }

    public void signOut(Callback<Player> callback) {
        if (!signedIn) {
            callback.onCompleted(SIGNED_OUT, null);
            return;
        }
        signedIn = false;
        callback.onCompleted(null, player);
    }

    /** Drops the app's access (and so the sign-in). */
    public void revokeAccess(Callback<Player> callback) {
        if (!signedIn) {
            callback.onCompleted(SIGNED_OUT, null);
            return;
        }
        access = false;
        signedIn = false;
        callback.onCompleted(null, player);
    }

    public void requestPlayer(Callback<Player> callback) {
        callback.onCompleted(signedIn ? null : SIGNED_OUT, signedIn ? player : null);
    }

    public void unlockAchievement(String id, Callback<Achievement> callback) {
        Achievement a = achievements.get(id);
        if (!signedIn || a == null) {
            callback.onCompleted(signedIn ? "no achievement " + id : SIGNED_OUT, null);
            return;
        }
        a.unlocked = true;
        a.currentSteps = a.totalSteps;
        callback.onCompleted(null, a);
    }

    /** Adds the steps, up to the step count; reaching it unlocks the achievement. */
    public void incrementAchievement(String id, int steps, Callback<Achievement> callback) {
        Achievement a = achievements.get(id);
        if (!signedIn || a == null || a.totalSteps == 0) {
            callback.onCompleted(!signedIn ? SIGNED_OUT
                    : a == null ? "no achievement " + id : "not incremental: " + id, null);
            return;
        }
        a.currentSteps = Math.min(a.totalSteps, a.currentSteps + steps);
        a.unlocked = a.currentSteps == a.totalSteps;
        callback.onCompleted(null, a);
    }

    /** Lists each achievement with its progress. */
    public void showAchievements(Activity activity, Callback<Void> callback) {
        if (!signedIn) {
            callback.onCompleted(SIGNED_OUT, null);
            return;
        }
        String[] rows = new String[achievements.size()];
        int i = 0;
        for (Achievement a : achievements.values()) {
            rows[i++] = a.name + "  " + (a.unlocked ? "unlocked"
                    : a.totalSteps == 0 ? "locked" : a.currentSteps + "/" + a.totalSteps);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Achievements")
                .setItems(rows, null)
                .setPositiveButton("Close", null)
                .show();
        callback.onCompleted(null, null);
    }
}
