// Stand-in for xUtils 2 (com.lidroid.xutils): a WHERE clause with bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Only or() exists here; xUtils 2's WhereBuilder also offers and() and expr().
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        clause.append(clause.length() == 0 ? "" : " OR ").append('"').append(columnName).append("\" ")
                .append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
