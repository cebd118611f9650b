package com.hyphenate.helpdesk.model;

import java.util.List;

/**
 * Stand-in for the helpdesk SDK: an agent's invitation to rate a session, with the degrees
 * (levels) the visitor may choose and the tags each degree offers.
 */
public class EvaluationInfo {
    private final String inviteId;
    private final String sessionId;
    private final List<Degree> degreeList;

    public EvaluationInfo(String inviteId, String sessionId, List<Degree> degreeList) {
        this.inviteId = inviteId;
        this.sessionId = sessionId;
        this.degreeList = degreeList;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<Degree> getDegreeList() {
        return degreeList;
    }

    /** The degree of that level, or null. */
    public Degree getDegree(int level) {
        for (Degree degree : degreeList) {
            if (degree.getLevel() == level) {
                return degree;
            }
        }
        return null;
    }

    public static class Degree {
        private final int level;
        private final String name;
        private final int score;
        private final List<TagInfo> appraiseTag;

        public Degree(int level, String name, int score, List<TagInfo> appraiseTag) {
            this.level = level;
            this.name = name;
            this.score = score;
            this.appraiseTag = appraiseTag;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public List<TagInfo> getAppraiseTag() {
            return appraiseTag;
        }
    }

    public static class TagInfo {
        private final long id;
        private final String name;

        public TagInfo(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
