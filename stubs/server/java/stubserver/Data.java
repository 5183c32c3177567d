package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

/** The data folder, read once at start-up: *.tsv tables (header row, tab-separated, '#' comments) and config.properties. */
final class Data {
    final File dir;
    final Properties config = new Properties();
    private final Map<String, Table> tables = new LinkedHashMap<>();

    Data(File dir) throws IOException {
        this.dir = dir;
        if (!dir.isDirectory()) throw new IOException("no data folder at " + dir.getAbsolutePath());
        File cfg = new File(dir, "config.properties");
        if (cfg.isFile()) config.load(new StringReader(Files.readString(cfg.toPath(), StandardCharsets.UTF_8)));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".tsv"));
        if (files != null) for (File f : files) tables.put(f.getName().replace(".tsv", ""), Table.read(f));
    }

    /** A table by file name without .tsv; an empty table when the file is absent. */
    Table table(String name) {
        return tables.getOrDefault(name, new Table(List.of()));
    }

    String cfg(String key, String def) {
        return config.getProperty(key, def);
    }

    /** One row: column name to cell text, never null (a missing cell reads ""). */
    static final class Row extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        String s(String col) { return getOrDefault(col, ""); }
        int i(String col) { try { return Integer.parseInt(s(col).trim()); } catch (NumberFormatException e) { return 0; } }
        /** A list cell, items separated by '|' or ','. */
        List<String> list(String col) { return s(col).isEmpty() ? List.of() : Arrays.asList(s(col).split("[|,]")); }
        /** An extras cell "k=v;k=v" as ordered pairs. */
        Map<String, String> pairs(String col) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String kv : s(col).split(";")) {
                int eq = kv.indexOf('=');
                if (eq > 0) m.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
            }
            return m;
        }
    }

    static final class Table {
        final List<Row> rows;

        Table(List<Row> rows) { this.rows = rows; }

        static Table read(File f) throws IOException {
            List<Row> rows = new ArrayList<>();
            String[] head = null;
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] cells = line.split("\t", -1);
                if (head == null) { head = cells; continue; }
                Row r = new Row();
                for (int i = 0; i < head.length; i++) r.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
                rows.add(r);
            }
            return new Table(rows);
        }

        List<Row> where(Predicate<Row> p) {
            List<Row> out = new ArrayList<>();
            for (Row r : rows) if (p.test(r)) out.add(r);
            return out;
        }

        List<Row> where(String col, String value) { return where(r -> r.s(col).equals(value)); }

        Row first(String col, String value) {
            for (Row r : rows) if (r.s(col).equals(value)) return r;
            return null;
        }
    }
}
