/*
 * Holds one body-part detail with two lists of motions: all motions and the commonly used ones.
 * Both lists start null and are only created on the first add, so readers must handle null.
 * Entries in the common list are found by localId for removal and renaming, and sortList orders
 * both lists with the shared comparator.
 */
package com.solnevik.ironnote.pages.partConfig;

import com.solnevik.ironnote.core.IFastJSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PartDetail implements IFastJSON {

    public int  Id;
    public int  BodyPartId;
    public String Name;
    public long CreateTime;
    public boolean IsDeleted;

    public List<Motion> motionList;

    public List<Motion> commonlyUsed;

    // custom motions first, then by creation time
    Comparator<Motion> comparator = new Comparator<Motion>() {
        @Override
        public int compare(Motion m1, Motion m2) {
            if (m1 == null || m2 == null) {
                return 0;
            }
            if ((m1.IsCustom && m2.IsCustom) || (!m1.IsCustom && !m2.IsCustom)) {
                return Long.compare(m1.CreateTime, m2.CreateTime);
            } else {
                if ((m1.IsCustom)) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    };

    public void addMotion(Motion motion) {
        if (motion == null) return;
        if (motionList == null) {
            motionList = new ArrayList<>();
        }
        motionList.add(motion);
    }

    public void addMotion(int idx, Motion motion) {
        if (motion == null) return;
        if (motionList == null) {
            motionList = new ArrayList<>();
        }
        // idx must be between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException. When the list has just been created, only 0 is valid.
        motionList.add(idx, motion);
    }

    public void addCommonMotion(Motion motion) {
        if (motion == null) return;
        if (commonlyUsed == null) {
            commonlyUsed = new ArrayList<>();
        }
        commonlyUsed.add(motion);
    }

    public void removeCommonMotion(Motion motion) {
        if (motion == null) return;
        if (commonlyUsed == null) return;

        for (int i = 0; i < commonlyUsed.size(); i++) {
            Motion temp = commonlyUsed.get(i);
            // Matches by localId rather than by object identity, so a copy made by clone still
            // finds the stored entry. Only the first match is removed.
            if (temp.localId == motion.localId) {
                commonlyUsed.remove(temp);
                break;
            }
        }
    }

    public void editCommonMotion(Motion motion) {
        if (motion == null) return;
        if (commonlyUsed == null) return;

        for (int i = 0; i < commonlyUsed.size(); i++) {
            Motion temp = commonlyUsed.get(i);
            if (temp.localId == motion.localId) {
                // Only the name is copied onto the stored entry; the argument's other fields are
                // ignored.
                temp.Name = motion.Name;
                break;
            }
        }
    }

    public void addCommonMotion(int idx, Motion motion) {
        if (motion == null) return;
        if (commonlyUsed == null) {
            commonlyUsed = new ArrayList<>();
        }
        commonlyUsed.add(idx, motion);
    }

    public void sortList() {
        if (motionList != null) {
            Collections.sort(motionList, comparator);
        }
        if (commonlyUsed != null) {
            Collections.sort(commonlyUsed, comparator);
        }
    }
}
