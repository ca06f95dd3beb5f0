// Stand-in for one product id of a product-details query; the absent store would be asked for it.
package c.a.a.a;

public class x {
    public x(String sku) {
    }
}
