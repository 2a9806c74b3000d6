// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.ChannelTopic;

import java.util.Set;

/** Receives the topics the channel offers. */
public interface ChannelTopicsListener {
    void ready(Set<ChannelTopic> topics);
}
