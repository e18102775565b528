// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Image" module's requests.
package standin.server;

import com.dortevia.sdk.constants.TableConst;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.ImageModuleConst;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A record's image, as the part and product modules save it with the record (PartRequests,
 * ProductRequests): getImage finds the record of the table "tableName" (part or product) by
 * "recordID", else by its number ("part.num", "product.num"), and answers its image ("image")
 * and a thumbnail of it ("thumbnail", fitted into 125 x 125 and not enlarged) with the
 * thumbnail's size ("tWidth", "tHeight"); nothing when the record has no image. A BI page's
 * getImageFile (FILE_PATH, a file of the server's machine, a relative path in the stand-in's working
 * directory) is answered with the file's bytes as Base64 text (as the page's getIcon gives an
 * icon, for a data: address) under IMAGE; a path that is no readable file is refused.
 */
public final class ImageRequests {

    private final Store store;

    public ImageRequests(Store store) {
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Image", "getImage", this::image);
        dispatcher.register(MethodConst.GET_IMAGE_FILE, this::imageFile);
    }

    private EVEvent imageFile(EVEvent request, ClientConnection connection) throws IOException {
        String path = request.getString(KeyConst.FILE_PATH);
        if (path == null || !Files.isRegularFile(Path.of(path)) || !Files.isReadable(Path.of(path))) {
            return EVEventUtil.exceptionEvent(request, "There is no file " + path + " to read.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addBytes(KeyConst.IMAGE, Util.encodeBytes(Files.readAllBytes(Path.of(path))));
        return reply;
    }

    private EVEvent image(EVEvent request, ClientConnection connection) throws IOException {
        String table = request.getString(ImageModuleConst.KEY_TABLE_NAME);
        int id = request.contains(ImageModuleConst.KEY_RECORD_ID) ? request.getInt(ImageModuleConst.KEY_RECORD_ID) : 0;
        String num = request.getString(table + ".num");
        byte[] image = null;
        if (TableConst.PART.getName().equals(table)) {
            for (Serializable each : store.list(PartRequests.DETAILS_KIND)) {
                PartRequests.PartRecord part = (PartRequests.PartRecord) each;
                if (id > 0 ? part.getId() == id : part.part.getNum().equalsIgnoreCase(String.valueOf(num).trim())) {
                    image = (byte[]) store.get(PartRequests.IMAGE, part.getId());
                }
            }
        } else if (TableConst.PRODUCT.getName().equals(table)) {
            for (Serializable each : store.list(ProductRequests.DETAILS_KIND)) {
                ProductRequests.ProductRecord product = (ProductRequests.ProductRecord) each;
                if (id > 0 ? product.getId() == id : product.product.getNum().equalsIgnoreCase(String.valueOf(num).trim())) {
                    image = (byte[]) store.get(ProductRequests.IMAGE, product.getId());
                }
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        BufferedImage picture = image == null || image.length == 0 ? null : ImageUtil.decodeImage(image);
        if (picture != null) {
            BufferedImage thumbnail = ImageUtil.scaleImage(picture, ImageModuleConst.DEFAULT_SIZE, ImageModuleConst.DEFAULT_SIZE, false);
            reply.addEncodedBytes(ImageModuleConst.KEY_IMAGE, image);
            reply.addEncodedBytes(ImageModuleConst.KEY_THUMBNAIL, ImageUtil.encodeImage(thumbnail, "png"));
            reply.add(ImageModuleConst.KEY_THUMBNAIL_WIDTH, thumbnail.getWidth());
            reply.add(ImageModuleConst.KEY_THUMBNAIL_HEIGHT, thumbnail.getHeight());
        }
        return reply;
    }
}
