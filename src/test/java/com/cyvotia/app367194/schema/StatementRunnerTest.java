/*
 * Runs small XML statement scripts against an in-memory SQLite database and judges which
 * statements ran by the tables that exist afterwards. run() wraps the fragments in a statements
 * root, parses them and passes every parsed statement to executeAll, returning its count. dep()
 * builds a dependent select statement with extra condition attributes, and create() builds an
 * update statement that can name one of them in depends.
 */
package com.cyvotia.app367194.schema;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Schema scripts as DbHelper runs them: parsed by SchemaParser, run by SqliteStatementRunner. */
@RunWith(RobolectricTestRunner.class)
public class StatementRunnerTest {

    /**
     * create(null) opens an in-memory database, so each test instance starts with no tables and
     * nothing is kept after close.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @After
    public void tearDown() {
        db.close();
    }

    private int run(String statements) throws Exception {
        String xml = "<?xml version=\"1.0\"?><statements>" + statements + "</statements>";
        SchemaParser parser = SchemaParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return new SqliteStatementRunner(db, "unused").executeAll(parser.getTables());
    }

    private static String dep(String id, String attrs, String sql) {
        return "<statement id=\"" + id + "\" dependent=\"true\" mode=\"select\" " + attrs + ">" + sql + "</statement>";
    }

    private static String create(String table, String depends) {
        return "<statement id=\"" + table + "\" mode=\"update\"" + (depends == null ? "" : " depends=\"" + depends + "\"")
                + ">CREATE TABLE " + table + " (a INTEGER)</statement>";
    }

    private List<String> tables() {
        List<String> names = new ArrayList<>();
        // Excludes Android's own tables such as android_metadata, so only tables made by the
        // script are listed; ORDER BY name lets the list be compared with a fixed expected order.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android%' ORDER BY name", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    @Test
    public void eachConditionGatesItsStatement() throws Exception {
        // Each yes/no pair gates one CREATE on a condition that holds and one that fails: t exists
        // but u does not, t has column a but not b, 3 > 2 but not 3 < 3, and the flag 1 equals
        // true but not false.
        run(create("t", null)
                + dep("t_exists", "type=\"bool\" condition=\"exists\" result=\"true\"", "SELECT name FROM sqlite_master WHERE name='t'")
                + dep("u_exists", "type=\"bool\" condition=\"exists\" result=\"true\"", "SELECT name FROM sqlite_master WHERE name='u'")
                + dep("has_a", "type=\"bool\" condition=\"column_exists\" column_name=\"a\" result=\"true\"", "SELECT * FROM t")
                + dep("has_b", "type=\"bool\" condition=\"column_exists\" column_name=\"b\" result=\"true\"", "SELECT * FROM t")
                + dep("three_gt_two", "type=\"integer\" condition=\"greaterthan\" result=\"2\"", "SELECT 'v', 3")
                + dep("three_lt_three", "type=\"integer\" condition=\"lessthan\" result=\"3\"", "SELECT 'v', 3")
                + dep("flag_true", "type=\"bool\" condition=\"equal\" result=\"true\"", "SELECT 'v', 1")
                + dep("flag_false", "type=\"bool\" condition=\"equal\" result=\"false\"", "SELECT 'v', 1")
                + "<statement id=\"never\" dependent=\"true\" mode=\"update\">CREATE TABLE never (a)</statement>"
                + create("yes1", "t_exists") + create("no1", "u_exists")
                + create("yes2", "has_a") + create("no2", "has_b")
                + create("yes3", "three_gt_two") + create("no3", "three_lt_three")
                + create("yes4", "flag_true") + create("no4", "flag_false")
                + create("yes5", "missing"));

        // yes5 is expected even though no statement has the id missing, so an unknown dependency
        // does not block. never is expected to be absent, so a dependent update is not run on its
        // own.
        assertEquals(Arrays.asList("t", "yes1", "yes2", "yes3", "yes4", "yes5"), tables());
    }

    @Test
    public void aMisconfiguredDependencySkipsOnlyItsStatementAndABadModeReadsAsSelect() throws Exception {
        int runs = run(dep("bad_condition", "type=\"bool\" condition=\"bogus\" result=\"true\"", "SELECT 1")
                + dep("bad_type", "type=\"text\" condition=\"exists\" result=\"true\"", "SELECT 1")
                + "<statement id=\"bad_mode\" dependent=\"true\" mode=\"bogus\" type=\"bool\" condition=\"exists\""
                + " result=\"true\">SELECT 1</statement>"
                + create("no1", "bad_condition") + create("no2", "bad_type") + create("as_select", "bad_mode")
                + create("after", null));

        // Only the two CREATE statements that ran are counted, not the dependent selects.
        // bad_mode's unknown mode is read as select, and its exists check on SELECT 1 finds a row,
        // so as_select runs; bad_condition and bad_type block only no1 and no2.
        assertEquals(2, runs);
        assertEquals(Arrays.asList("after", "as_select"), tables());
    }
}
