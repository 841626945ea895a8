/*
 * Holds the likes, comments and forwards shown for a feed. Each accessor has a no-argument form
 * that reads the list and a one-argument form that replaces it.
 */
package cn.sylenix.campus.entity;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FeedShow implements Entity {
    /**
     * The lists start empty, so a new object returns non-null lists. The setters swap in the given
     * list reference instead of copying it.
     */
    List<TinyUser> likes = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<TinyUser> forwards = new ArrayList<>();

    @NonNull
    public List<TinyUser> forwards() {
        return forwards;
    }

    public void forwards(@NonNull List<TinyUser> forwards) {
        this.forwards = forwards;
    }

    @NonNull
    public List<TinyUser> likes() {
        return likes;
    }

    public void likes(@NonNull List<TinyUser> likes) {
        this.likes = likes;
    }

    @NonNull
    public List<Comment> comments() {
        return comments;
    }

    public void comments(@NonNull List<Comment> comments) {
        this.comments = comments;
    }
}
