/*
 * Checks that IMGLYJsonWriter.INSTANCE turns nested maps, lists and object arrays into JSON,
 * dropping the null entry. It also checks that the string, byte array, OutputStream, Writer and
 * File outputs all carry the same UTF-8 text.
 */
package ly.img.android.serializer._3.type;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class IMGLYJsonWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * LinkedHashMap keeps insertion order, so the expected string has a fixed key order. The inner
     * map is used twice, and "gone" maps to null.
     */
    static Map<String, Object> data() {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("name", "caf\u00e9");
        inner.put("tags", new Object[] {1, Arrays.asList(true, "x")});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("inner", inner);
        data.put("list", Arrays.asList(inner, 2.5));
        data.put("gone", null);
        return data;
    }

    /**
     * There is no "gone" key, é stays unescaped, and 2.5 keeps its decimal form.
     */
    static final String EXPECTED = "{\"inner\":{\"name\":\"caf\u00e9\",\"tags\":[1,[true,\"x\"]]},"
            + "\"list\":[{\"name\":\"caf\u00e9\",\"tags\":[1,[true,\"x\"]]},2.5]}";

    @Test
    public void nestedMapsListsAndArraysBecomeJson() throws Exception {
        Object json = IMGLYJsonWriter.INSTANCE.dataToJson(data());
        // The top-level result must be a JSONObject, not some other map type.
        assertEquals(JSONObject.class, json.getClass());
        assertEquals(EXPECTED, IMGLYJsonWriter.INSTANCE.writerJsonAsString(data()));
    }

    @Test
    public void writesToBytesStreamWriterAndFile() throws Exception {
        byte[] expected = EXPECTED.getBytes(StandardCharsets.UTF_8);
        assertEquals(EXPECTED, new String(IMGLYJsonWriter.INSTANCE.writerJsonAsByteArray(data()), StandardCharsets.UTF_8));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        IMGLYJsonWriter.INSTANCE.writerJson(data(), stream);
        // Comparing Arrays.toString output shows the differing bytes when the test fails.
        assertEquals(Arrays.toString(expected), Arrays.toString(stream.toByteArray()));

        StringWriter writer = new StringWriter();
        IMGLYJsonWriter.INSTANCE.writerJson(data(), writer);
        assertEquals(EXPECTED, writer.toString());

        File file = folder.newFile("data.json");
        IMGLYJsonWriter.INSTANCE.writerJson(data(), file);
        assertEquals(Arrays.toString(expected), Arrays.toString(Files.readAllBytes(file.toPath())));
    }
}
