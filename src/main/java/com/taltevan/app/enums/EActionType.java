package com.taltevan.app.enums;

public enum EActionType {
    /**
     * not notify
     */
    Notify(-1),
    /**
     * new post or comment
     */
    Add(0),
    /**
     * like or unlike
     */
    Like(1),
    /**
     * follow or accept follow or un follow
     */
    Follow(2),
    /**
     * approve comment or post
     */
    Approve(3),
    /**
     * on change status server
     */
    Change(4),
    /**
     *  on comment replie
     */
    Comment(5),
    Post(6),
    Invite(7),
    /**
     * Codes skip 8. Lowercase notify(9) is a different constant from Notify(-1), and valueOf is
     * case-sensitive.
     */
    notify(9),
    notify_tour(10),
    notify_airplan(11),;

    int type;

    EActionType(int type) {
        this.type = type;
    }

    /**
     * Any code without a constant, such as 8, falls back to Notify.
     */
    public static EActionType from(int type) {
        for (EActionType actionType : EActionType.values()) {
            if (type == actionType.getType()) return actionType;
        }
        return Notify;
    }

    public int getType() {
        return type;
    }
}
