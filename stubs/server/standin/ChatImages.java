/*
 * Stand-in for the chat's pictures on the program's image CDN (cdn.example/im/, ChatIm.IMAGES: the chat loads images
 * from that CDN only): each picture that a message of the chat server names (an image, a sticker, a listing's, a
 * video's thumbnail), the stickers of the suites in data/chat.json and the users' avatars. Each is a plain PNG of one
 * colour, made here, of the size that the message gives it; a message's pictures take a colour of their own from the
 * message's id. Other addresses (a video's) are not its own.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class ChatImages implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        String url = "https://" + call.host + call.path;
        if (!call.method.equals("GET") || !url.startsWith(ChatIm.IMAGES) || !url.matches(".*\\.(jpg|png)")) return false;
        String name = url.substring(ChatIm.IMAGES.length());
        synchronized (ChatIm.CHANNELS) {
            for (ChatIm.Channel channel : ChatIm.CHANNELS) {
                for (JsonObject message : channel.messages) {
                    JsonObject image = find(JsonParser.parseString(message.get("msgContent").getAsString()), url);
                    if (image != null) {
                        // a sticker names its picture without a size
                        int width = image.has("width") ? image.get("width").getAsInt() : 240;
                        int height = image.has("height") ? image.get("height").getAsInt() : 240;
                        return png(call, width, height, message.get("msgID").getAsString());
                    }
                }
            }
        }
        if (name.startsWith("avatar/") && ChatIm.nickname(name.substring(7).replace(".png", "")) != null) return png(call, 96, 96, name);
        for (JsonElement suite : ChatIm.DATA.getAsJsonArray("stickers")) {
            String id = suite.getAsJsonObject().get("id").getAsString();
            int count = suite.getAsJsonObject().get("count").getAsInt();
            for (int i = 1; i <= count; i++) {
                if (name.equals("stickers/" + id + "-" + i + ".png")) return png(call, 240, 240, name);
                if (name.equals("stickers/" + id + "-" + i + "-s.png") || name.equals("stickers/" + id + "-menu.png")) return png(call, 120, 120, name);
            }
        }
        return false;
    }

    /** The image object ({"url", "width", "height"}) of a message's payload that names the address. */
    private static JsonObject find(JsonElement element, String url) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                JsonObject found = find(item, url);
                if (found != null) return found;
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("url") && object.get("url").getAsString().equals(url)) return object;
            for (String key : object.keySet()) {
                JsonObject found = find(object.get(key), url);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A PNG of one colour, the colour taken from the key. */
    private static boolean png(StandIn.Call call, int width, int height, String key) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return call.reply(200, "image/png", bytes.toByteArray());
    }
}
