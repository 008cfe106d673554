// Stand-in backend: product categories, products and specs.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static laob.server.StubServer.copy;
import static laob.server.StubServer.num;
import static laob.server.StubServer.same;
import static laob.server.StubServer.str;

class Products {
    private static final String[] PRODUCT_FIELDS = {"figureMoney", "inventory", "productExplain", "productId", "productName", "productState"};
    private static final String[] INFO_FIELDS = {"figureMoney", "openFigure", "price", "productExplain", "productName", "productPic", "productSpec", "productState"};

    static void register(StubServer s) {
        // The shop's categories by sortNo, each with its products.
        s.route("product/type/list.do", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject type : rows(s, "productTypes", "shopId", str(r, "shopId"), "sortNo")) {
                types.add(withProducts(s, type));
            }
            return types;
        });
        s.route("product/type/add.do", r -> {
            JsonObject type = new JsonObject();
            type.addProperty("typeId", s.nextId("productTypes", "typeId"));
            type.addProperty("shopId", num(r, "shopId", 0));
            setType(s, type, r);
            s.table("productTypes").add(type);
            return withProducts(s, type);
        });
        s.route("product/type/update.do", r -> {
            setType(s, s.get("productTypes", "typeId", str(r, "typeId"), "分类不存在"), r);
            return "修改成功";
        });
        s.route("product/type/delete.do", r -> {
            JsonObject type = s.get("productTypes", "typeId", str(r, "typeId"), "分类不存在");
            if (s.find("products", "typeId", type.get("typeId")) != null) {
                throw new StubServer.Fail("该分类下还有商品，不能删除");
            }
            s.table("productTypes").remove(type);
            return "删除成功";
        });

        s.route("product/get.do", r -> copy(s.get("products", "productId", str(r, "productId"), "商品不存在"), INFO_FIELDS));
        s.route("product/add.do", r -> {
            JsonObject type = s.get("productTypes", "typeId", str(r, "typeId"), "分类不存在");
            JsonObject product = new JsonObject();
            product.addProperty("productId", s.nextId("products", "productId"));
            product.add("shopId", type.get("shopId"));
            product.add("typeId", type.get("typeId"));
            product.addProperty("productCode", str(r, "productCode"));
            product.addProperty("inventory", num(r, "inventory", -1));
            setProduct(product, r);
            s.table("products").add(product);
            return copy(product, INFO_FIELDS);
        });
        s.route("product/update.do", r -> {
            JsonObject product = s.get("products", "productId", str(r, "productId"), "商品不存在");
            setProduct(product, r);
            if (str(r, "inventory") != null) {
                product.addProperty("inventory", num(r, "inventory", -1));
            }
            return "修改成功";
        });
        s.route("product/delete.do", r -> {
            s.table("products").remove(s.get("products", "productId", str(r, "productId"), "商品不存在"));
            return null;
        });

        // The shop's spec groups (pid 0) by sortNo, each with its values as children.
        s.route("product/spec/list.do", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : rows(s, "specs", "shopId", str(r, "shopId"), "sortNo")) {
                if (same(group, "pid", 0)) {
                    JsonObject item = group.deepCopy();
                    JsonArray children = new JsonArray();
                    rows(s, "specs", "pid", group.get("specId"), "sortNo").forEach(children::add);
                    item.add("children", children);
                    groups.add(item);
                }
            }
            return groups;
        });
        s.route("product/spec/add.do", r -> {
            JsonObject spec = new JsonObject();
            spec.addProperty("specId", s.nextId("specs", "specId"));
            spec.addProperty("pid", num(r, "pid", 0));
            if (num(r, "pid", 0) != 0) {
                s.get("specs", "specId", str(r, "pid"), "规格不存在");
            }
            spec.addProperty("shopId", num(r, "shopId", 0));
            spec.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            setSpec(s, spec, r);
            s.table("specs").add(spec);
            return spec;
        });
        s.route("product/spec/update.do", r -> {
            setSpec(s, s.get("specs", "specId", str(r, "specId"), "规格不存在"), r);
            return "修改成功";
        });
        // A group goes with its values.
        s.route("product/spec/delete.do", r -> {
            JsonObject spec = s.get("specs", "specId", str(r, "specId"), "规格不存在");
            JsonArray specs = s.table("specs");
            for (int i = specs.size() - 1; i >= 0; i--) {
                if (same(specs.get(i).getAsJsonObject(), "pid", spec.get("specId"))) {
                    specs.remove(i);
                }
            }
            specs.remove(spec);
            return "删除成功";
        });
    }

    /** The category with the product fields of its products, as the category list shows them. */
    private static JsonObject withProducts(StubServer s, JsonObject type) {
        JsonObject item = type.deepCopy();
        JsonArray products = new JsonArray();
        for (JsonObject product : rows(s, "products", "typeId", type.get("typeId"), "productId")) {
            products.add(copy(product, PRODUCT_FIELDS));
        }
        item.add("products", products);
        return item;
    }

    /** Name, sort number and colour of a category; a name is used once in a shop. */
    private static void setType(StubServer s, JsonObject type, JsonObject r) {
        for (JsonObject other : rows(s, "productTypes", "shopId", type.get("shopId"), "typeId")) {
            if (other != type && same(other, "typeName", str(r, "typeName"))) {
                throw new StubServer.Fail("分类名称已存在");
            }
        }
        type.addProperty("typeName", str(r, "typeName"));
        type.addProperty("sortNo", num(r, "sortNo", 0));
        type.addProperty("typeColor", str(r, "typeColor"));
    }

    /**
     * What the edit screen sends; the picture comes as Base64 and is kept with the product. With
     * specs every combination needs a price, and the product's price is the lowest of them.
     */
    private static void setProduct(JsonObject product, JsonObject r) {
        for (String field : new String[]{"productName", "productExplain"}) {
            product.addProperty(field, str(r, field));
        }
        for (String field : new String[]{"productState", "openFigure", "figureMoney"}) {
            product.addProperty(field, num(r, field, 0));
        }
        if (str(r, "productPic") != null) {
            product.addProperty("productPic", "img/product/" + product.get("productId").getAsString() + ".png");
            product.addProperty("productPicData", str(r, "productPic"));
        }
        String spec = str(r, "productSpec");
        if (spec == null) {
            if (str(r, "price") == null) {
                throw new StubServer.Fail("请输入价格");
            }
            product.remove("productSpec");
            product.addProperty("price", Double.parseDouble(str(r, "price")));
            return;
        }
        Double price = null;
        for (JsonElement e : new JsonParser().parse(spec).getAsJsonObject().getAsJsonArray("valueList")) {
            String p = str(e.getAsJsonObject(), "price");
            if (p == null || p.isEmpty()) {
                throw new StubServer.Fail("请输入每种规格的价格");
            }
            price = price == null ? Double.parseDouble(p) : Math.min(price, Double.parseDouble(p));
        }
        product.addProperty("productSpec", spec);
        product.addProperty("price", price);
    }

    /** Name, sort number and (for a value) stock of a spec; a name is used once among its siblings. */
    private static void setSpec(StubServer s, JsonObject spec, JsonObject r) {
        for (JsonObject other : rows(s, "specs", "pid", spec.get("pid"), "specId")) {
            if (other != spec && same(other, "shopId", spec.get("shopId")) && same(other, "specName", str(r, "specName"))) {
                throw new StubServer.Fail("规格名称已存在");
            }
        }
        spec.addProperty("specName", str(r, "specName"));
        spec.addProperty("sortNo", num(r, "sortNo", 0));
        if (str(r, "inventory") != null) {
            spec.addProperty("inventory", num(r, "inventory", -1));
        }
    }

    /** The rows of a table whose field equals the value, ordered by another (numeric) field. */
    private static List<JsonObject> rows(StubServer s, String table, String field, Object value, String order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (same(e.getAsJsonObject(), field, value)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(row -> row.get(order).getAsInt()));
        return list;
    }
}
