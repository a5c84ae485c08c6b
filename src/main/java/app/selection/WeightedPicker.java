/*
 * Picks one candidate from a list by weighted random choice, skipping any whose name or id is
 * still blocked in an expiry map. filterAvailable evicts expired entries and drops blocked
 * candidates; pickWeighted sorts what remains and draws only from the candidates sharing the
 * lowest id. Each draw is cached per group of names and weights, so later calls with the same
 * group return the same candidate.
 */
package app.selection;

import com.google.common.collect.Iterables;
import com.google.android.exoplayer2.util.Util;

import android.os.SystemClock;
import android.util.Pair;

import model.Candidate;
import collect.CandidateList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class WeightedPicker {

    public final Random random = new Random();

    /**
     * Both maps hold expiry times on the SystemClock.elapsedRealtime clock; an entry blocks
     * matching candidates until that time is reached.
     */
    public final HashMap nameExpiry = new HashMap(); // name -> expireTime
    public final HashMap idExpiry = new HashMap();   // id -> expireTime

    // list of (name, weight) pairs of a group -> candidate chosen for it
    public final HashMap chosenCache = new HashMap();

    public Candidate pickWeighted(CandidateList list) {

        ArrayList filtered = filterAvailable(list);

        // With zero or one candidates left, the result is null or that candidate, with no draw and
        // no caching.
        if (filtered.size() < 2) { //无法轮询，使用已过滤对象
            return (Candidate) Iterables.getFirst(filtered, null);
        }
        Collections.sort(filtered, new SelectionComparator(0));

        ArrayList currentGroupWeights = new ArrayList();

        // After the sort, the lowest id's candidates sit together at the front, and the loop stops
        // at the first different id, so the pairs describe only that group.
        int lastDeviceId = ((Candidate) filtered.get(0)).id;

        for (int i = 0; i < filtered.size(); i++) {
            Candidate candidate = (Candidate) filtered.get(i);
            if (lastDeviceId != candidate.id) {
                // A lowest-id group of one has nothing to weigh, so its single member,
                // filtered.get(0), is returned.
                if (currentGroupWeights.size() == 1) { //无法轮询，使用已过滤对象
                    return (Candidate) filtered.get(0);
                }
                break;
            }
            Integer w = candidate.weight;
            String name = candidate.name;
            currentGroupWeights.add(new Pair(name, w));
        }

        // ArrayList and Pair compare by content, so a group with the same names and weights in the
        // same order hits the cache even when built from new objects.
        Candidate selectedCandidate = (Candidate) chosenCache.get(currentGroupWeights);

        if (selectedCandidate == null) {
            List subList = filtered.subList(0, currentGroupWeights.size());
            int total = 0;
            for (int j = 0; j < subList.size(); j++) {
                total += ((Candidate) subList.get(j)).weight;
            }

            // Weights must sum to more than zero or nextInt throws. Example: weights 1 and 3 give
            // a total of 4; n = 0 selects the first, and n from 1 to 3 selects the second.
            int n = random.nextInt(total);
            int acc = 0;
            int j = 0;
            for (; j < subList.size(); j++) {
                selectedCandidate = (Candidate) subList.get(j);
                acc += selectedCandidate.weight;
                if (n < acc) break;
            }
            if (j >= subList.size()) {
                selectedCandidate = (Candidate) Iterables.getLast(subList);
            }
            chosenCache.put(currentGroupWeights, selectedCandidate);
        }
        return selectedCandidate;
    }

    /**
     * Keeps the later of the old and new expiry, so a shorter block never shortens an existing
     * one.
     */
    public static void putLatest(Object key, long expireTime, HashMap map) {
        if (map.containsKey(key)) {
            Long old = (Long) map.get(key);
            int i = Util.SDK_INT;
            expireTime = Math.max(expireTime, old);
        }
        map.put(key, expireTime);
    }

    /**
     * Keys are collected first and removed afterwards because removing from a HashMap while
     * iterating its entry set would throw ConcurrentModificationException.
     */
    public static void evictExpired(long now, HashMap map) {
        ArrayList expiredKeys = new ArrayList();

        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Long expire = (Long) entry.getValue();
            if (expire <= now) {
                expiredKeys.add(entry.getKey());
            }
        }

        for (int i = 0; i < expiredKeys.size(); i++) {
            map.remove(expiredKeys.get(i));
        }
    }

    public ArrayList filterAvailable(CandidateList list) {

        long now = SystemClock.elapsedRealtime();

        evictExpired(now, nameExpiry);
        evictExpired(now, idExpiry);

        ArrayList out = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Candidate c = (Candidate) list.get(i);

            if (nameExpiry.containsKey(c.name)) continue;
            if (idExpiry.containsKey(c.id)) continue;

            out.add(c);
        }

        return out;
    }
}
