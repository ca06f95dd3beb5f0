/*
 * Holds a media item's metadata together with its crop and rotation state, kept as two quads of
 * four x,y pairs: textureCoords, which starts as the unit square, and vertexCoords2, which starts
 * as the -1..1 square. rotate turns both quads by the change from the previous rotation. It moves
 * texture points between the corners of their own bounding box and rotates vertex points about the
 * origin with a Matrix. adjustToCrop fits the vertex quad to a crop rectangle, then copies those
 * bounds onto the texture quad after turning them back by the current rotation and flipping them
 * when mirrored. Corners are matched through findCornerIndex by exact float equality.
 */
package app.effect;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class CropRotateInfo implements Parcelable
{
    public String path;
    public String previewPath;
    public long createTime;
    public int kind;
    public long duration;
    public int width;
    public int height;

    /**
     * When set, rotate turns the vertex quad the opposite way, and adjustToCrop flips about x =
     * 0.5 before placing the texture quad.
     */
    public boolean mirrored;
    /**
     * Kept at 0, 90, 180 or 270 by rotate, which reads the previous value to work out how far to
     * turn.
     */
    public int rotation;

    //0,1,2,3分别表示4个角落
    public float textureCoords[] = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
    /**
     * Four x,y pairs in the same point order as textureCoords. rotate maps them in place and
     * adjustToCrop overwrites them with crop bounds.
     */
    public float vertexCoords2[] = new float[]{-1, -1, 1, -1, -1, 1, 1, 1};

    public CropRotateInfo()
    {

    }

    public CropRotateInfo(Parcel in)
    {
        path = in.readString();
        previewPath = in.readString();
        createTime = in.readLong();
        kind = in.readInt();
        duration = in.readLong();

        width = in.readInt();
        height = in.readInt();
        mirrored = in.readByte() == 1;
        rotation = in.readInt();
        // readFloatArray fills the array it is given and needs its length to match the written
        // one, so it is sized to the eight values written.
        textureCoords = new float[8];
        in.readFloatArray(textureCoords);
    }

    public static final Creator<CropRotateInfo> CREATOR = new Creator<CropRotateInfo>()
    {
        @Override
        public CropRotateInfo createFromParcel(Parcel in)
        {
            return new CropRotateInfo(in);
        }

        @Override
        public CropRotateInfo[] newArray(int size)
        {
            return new CropRotateInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Order must stay in step with the Parcel constructor. vertexCoords2 is not written, so an
     * object read back starts with the default vertex quad.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(path);
        dest.writeString(previewPath);
        dest.writeLong(createTime);
        dest.writeInt(kind);
        dest.writeLong(duration);

        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(mirrored ? 1 : 0);
        dest.writeInt(rotation);
        dest.writeFloatArray(textureCoords);
    }


    /**
     * 旋转到degree，degree须为90的倍数
     *
     * @param degree
     */
    public void rotate(int degree)
    {
        //初始值是0
        float oldRotation = rotation;
        // Degrees that are not a multiple of 90 leave the object unchanged. The rest are kept in
        // 0..270, so 450 becomes 90 and -90 becomes 270.
        if (degree % 90 != 0)
        {
            return;
        }

        rotation = (degree % 360 + 360) % 360;

        // A quarter-turn only reassigns which corner of this box each texture point sits on, so
        // the box itself is reused as the target.
        RectF rectCrop = getBoundingRect(textureCoords);
        float temp[] = null;
        if (rectCrop != null)
        {
            float x1 = textureCoords[0];
            float y1 = textureCoords[1];
            float x2 = textureCoords[2];
            float y2 = textureCoords[3];
            float x3 = textureCoords[4];
            float y3 = textureCoords[5];
            float x4 = textureCoords[6];
            float y4 = textureCoords[7];
            int p1 = findCornerIndex(x1, y1, rectCrop);
            int p2 = findCornerIndex(x2, y2, rectCrop);
            int p3 = findCornerIndex(x3, y3, rectCrop);
            int p4 = findCornerIndex(x4, y4, rectCrop);
            //0,1,2,3分别表示4个角落
            float rotated[] = new float[8];

            // Steps run from -3 to 3, and a negative step acts like step + 4. For example, going
            // from 270 back to 0 gives -270 / 90 = -3, which setCornerForRotation treats like 1.
            // Step 0 leaves textureCoords as they are.
            int rotationStep = (int) ((rotation - oldRotation) / 90);
            if (rotationStep != 0 && rotationStep < 4 && rotationStep > -4)
            {
                // With the default quad and step 1, point 0 at (0,1) moves from corner 3 to corner
                // 2 (1,1), and point 2 at (0,0) moves from corner 0 to corner 3 (0,1). A point
                // matching no corner keeps 0,0 in the new array.
                setCornerForRotation(0, p1, rotationStep, rotated, rectCrop);
                setCornerForRotation(1, p2, rotationStep, rotated, rectCrop);
                setCornerForRotation(2, p3, rotationStep, rotated, rectCrop);
                setCornerForRotation(3, p4, rotationStep, rotated, rectCrop);
                temp = rotated;
            }
        }

        //具体的数值的内容改变了
        if (temp != null)
        {
            textureCoords = temp;
        }

        // The vertex quad turns about the origin by the same angle change. For 0 to 90 unmirrored,
        // (1,-1) maps to (1,1).
        Matrix matrix = new Matrix();
        if (mirrored)
        {
            // Rotates vertexCoords2 in place about its centre (0,0) by the same change as the
            // texture quad. The direction is reversed when mirrored.
            matrix.postRotate(oldRotation - rotation, 0f, 0f);
        }
        else
        {
            matrix.postRotate(rotation - oldRotation, 0f, 0f);
        }

        matrix.mapPoints(vertexCoords2);  //输出的结果保存在vertexCoords2里面
    }

    /**
     * vertexCoords 顶点坐标 专属
     *
     * @param cropRect
     */
    public void adjustToCrop(RectF cropRect)
    {
        // A null or zero-area crop leaves both quads unchanged.
        if (cropRect == null || cropRect.width() == 0 || cropRect.height() == 0)
        {
            return;
        }


        // Corners are found in the vertex quad's current bounds, so each vertex point keeps its
        // corner role when moved onto cropRect.
        RectF cropRectInOrignal = getVertexBounds();
        if (cropRectInOrignal == null)
        {
            return;
        }
        float x1 = vertexCoords2[0];
        float y1 = vertexCoords2[1];
        float x2 = vertexCoords2[2];
        float y2 = vertexCoords2[3];
        float x3 = vertexCoords2[4];
        float y3 = vertexCoords2[5];
        float x4 = vertexCoords2[6];
        float y4 = vertexCoords2[7];

        int p1 = findCornerIndex(x1, y1, cropRectInOrignal);
        int p2 = findCornerIndex(x2, y2, cropRectInOrignal);
        int p3 = findCornerIndex(x3, y3, cropRectInOrignal);
        int p4 = findCornerIndex(x4, y4, cropRectInOrignal);

        //更新left,top right bottom
        setCornerPoint(0, p1, cropRect, vertexCoords2);
        setCornerPoint(1, p2, cropRect, vertexCoords2);
        setCornerPoint(2, p3, cropRect, vertexCoords2);
        setCornerPoint(3, p4, cropRect, vertexCoords2);

        //------------------------------------------------------------------------
        x1 = 0;
        // The scratch values are reused to build vTest, the unit square in the default texture
        // point order. It only measures how far rotation and mirroring move its first point.
        y1 = 1;
        x2 = 1;
        y2 = 1;
        x3 = 0;
        y3 = 0;
        x4 = 1;
        y4 = 0;

        //-------------------------------------------------------------------

        float[] vTest = {x1, y1, x2, y2, x3, y3, x4, y4};
        float[] resultHorizontal = new float[8];
        Matrix m1 = new Matrix();
        if (mirrored)
        {
            m1.postScale(-1, 1, 0.5f, 0.5f); //翻转
        }
        m1.mapPoints(resultHorizontal, vTest);

        //找到了点
        RectF rect1 = getBoundingRect(resultHorizontal);
        // The first test point with only mirroring applied lands on corner 3 (left, bottom) when
        // unmirrored and on corner 2 when mirrored.
        int tempX1 = findCornerIndex(resultHorizontal[0], resultHorizontal[1], rect1);

        float[] resultForRotation = new float[8];
        Matrix m3 = new Matrix();
        m3.postRotate(-rotation, 0.5f, 0.5f);
        if (mirrored)
        {
            if (rotation == 90 || rotation == 270)
            {
                m3.postScale(1, -1f, 0.5f, 0.5f);
            }
            else
            {
                m3.postScale(-1f, 1f, 0.5f, 0.5f);
            }
        }
        m3.mapPoints(resultForRotation, vTest);

        RectF rectForRotate = getBoundingRect(resultForRotation);
        int tempX2 = findCornerIndex(resultForRotation[0], resultForRotation[1], rectForRotate);

        //两个角落索引之差即旋转次数
        int rotateCount = tempX1 - tempX2;

        // Unmirrored, the count equals rotation / 90: at 90 the point lands on (1,1), corner 2, so
        // 3 - 2 = 1. Mirrored at 270 it lands on corner 3, so 2 - 3 = -1, which becomes 3 here and
        // 1 after the complement below.
        if (rotateCount < 0)
        {
            rotateCount = 3;
        }

        //镜像时取互补的旋转次数
        if (mirrored && rotateCount != 0)
        {
            rotateCount = 4 - rotateCount;
        }

        Log.d("tag", "getRotateDistance:p1:" + tempX1 + "   p2:" + tempX2 + "    dp :" + rotateCount);

        // The adjusted vertex quad is turned back by rotateCount quarter turns about (0.5,0.5) and
        // flipped when mirrored. Its bounds become the new texture bounds.
        Matrix m4 = new Matrix();
        m4.postRotate(-rotateCount * 90, 0.5f, 0.5f);

        if (mirrored)
        {
            m4.postScale(-1, 1, 0.5f, 0.5f); //翻转
        }
        float[] resultForRotation2 = new float[8];
        m4.mapPoints(resultForRotation2, vertexCoords2);
        RectF rectForRotate2 = getBoundingRect(resultForRotation2);

        //更新贴图位置
        RectF rect2 = getBoundingRect(textureCoords);
        x1 = textureCoords[0];
        y1 = textureCoords[1];
        x2 = textureCoords[2];
        y2 = textureCoords[3];
        x3 = textureCoords[4];
        y3 = textureCoords[5];
        x4 = textureCoords[6];
        y4 = textureCoords[7];

        // Each texture point keeps its current corner role inside the new bounds, so the point
        // order of textureCoords stays and only its extent changes.
        p1 = findCornerIndex(x1, y1, rect2);
        p2 = findCornerIndex(x2, y2, rect2);
        p3 = findCornerIndex(x3, y3, rect2);
        p4 = findCornerIndex(x4, y4, rect2);


        setCornerPoint(0, p1, rectForRotate2, textureCoords);
        setCornerPoint(1, p2, rectForRotate2, textureCoords);
        setCornerPoint(2, p3, rectForRotate2, textureCoords);
        setCornerPoint(3, p4, rectForRotate2, textureCoords);

    }

    //把第postion个点设为矩形的第corner个角
    public final void setCornerPoint(int postion, int corner, RectF rectForRotate2, float[] resultTextureCoords)
    {
        // Bad positions or an array not eight long are ignored. A corner outside 0..3, such as -1
        // from findCornerIndex, writes nothing and leaves the pair as it was.
        if (postion < 0 || postion >= 4 || resultTextureCoords == null || resultTextureCoords.length != 8)
        {
            return;
        }

        if (corner == 0)
        {
            resultTextureCoords[postion * 2] = rectForRotate2.left;
            resultTextureCoords[postion * 2 + 1] = rectForRotate2.top;
        }
        else if (corner == 1)
        {
            resultTextureCoords[postion * 2] = rectForRotate2.right;
            resultTextureCoords[postion * 2 + 1] = rectForRotate2.top;
        }
        else if (corner == 2)
        {
            resultTextureCoords[postion * 2] = rectForRotate2.right;
            resultTextureCoords[postion * 2 + 1] = rectForRotate2.bottom;
        }
        else if (corner == 3)
        {
            resultTextureCoords[postion * 2] = rectForRotate2.left;
            resultTextureCoords[postion * 2 + 1] = rectForRotate2.bottom;
        }
    }

    /**
     * Writes into pair postion the corner (corner - rotateStep) mod 4 in findCornerIndex
     * numbering; for example, corner 1 with step 1 gives corner 0 (left, top). Step 0, steps
     * outside -3..3 and corners outside 0..3 write nothing.
     */
    public final void setCornerForRotation(int postion, int corner, int rotateStep, float[] resultTextureCoords, RectF rect)
    {
        if (corner == 0)
        {
            if (rotateStep == 1 || rotateStep == -3) //1 left bottom
            {
                resultTextureCoords[postion * 2] = rect.left;
                resultTextureCoords[postion * 2 + 1] = rect.bottom;
            }
            else if (rotateStep == 2 || rotateStep == -2) //right bottom
            {
                resultTextureCoords[postion * 2] = rect.right;
                resultTextureCoords[postion * 2 + 1] = rect.bottom;
            }
            else if (rotateStep == 3 || rotateStep == -1)//right top
            {
                resultTextureCoords[postion * 2] = rect.right;
                resultTextureCoords[postion * 2 + 1] = rect.top;
            }
        }
        else if (corner == 1)
        {
            if (rotateStep == 1 || rotateStep == -3) //1 left top
            {
                resultTextureCoords[postion * 2] = rect.left;
                resultTextureCoords[postion * 2 + 1] = rect.top;
            }
            else if (rotateStep == 2 || rotateStep == -2) //left bottom
            {
                resultTextureCoords[postion * 2] = rect.left;
                resultTextureCoords[postion * 2 + 1] = rect.bottom;
            }
            else if (rotateStep == 3 || rotateStep == -1)//right bottom
            {
                resultTextureCoords[postion * 2] = rect.right;
                resultTextureCoords[postion * 2 + 1] = rect.bottom;
            }
        }
        else if (corner == 2)
        {
            if (rotateStep == 1 || rotateStep == -3) //1 right top
            {
                resultTextureCoords[postion * 2] = rect.right;
                resultTextureCoords[postion * 2 + 1] = rect.top;
            }
            else if (rotateStep == 2 || rotateStep == -2) //left top
            {
                resultTextureCoords[postion * 2] = rect.left;
                resultTextureCoords[postion * 2 + 1] = rect.top;
            }
            else if (rotateStep == 3 || rotateStep == -1)//left bottom
            {
                resultTextureCoords[postion * 2] = rect.left;
                resultTextureCoords[postion * 2 + 1] = rect.bottom;
            }
        }
        else if (corner == 3)
        {
            if (rotateStep == 1 || rotateStep == -3) //1 right bottom
            {
                resultTextureCoords[postion * 2] = rect.right;
                resultTextureCoords[postion * 2 + 1] = rect.bottom;
            }
            else if (rotateStep == 2 || rotateStep == -2) //right top
            {
                resultTextureCoords[postion * 2] = rect.right;
                resultTextureCoords[postion * 2 + 1] = rect.top;
            }
            else if (rotateStep == 3 || rotateStep == -1)//left top
            {
                resultTextureCoords[postion * 2] = rect.left;
                resultTextureCoords[postion * 2 + 1] = rect.top;
            }
        }
    }

    /**
     * Corners are numbered 0 left-top, 1 right-top, 2 right-bottom and 3 left-bottom, where top is
     * the smaller y. A point even slightly off a corner, or a null rect, gives -1.
     */
    public final int findCornerIndex(float x1, float y1, RectF rectCrop)
    {
        if (rectCrop == null)
        {
            return -1;
        }

        if (x1 == rectCrop.left && y1 == rectCrop.top)
        {
            return 0;
        }
        else if (x1 == rectCrop.right && y1 == rectCrop.top)
        {
            return 1;
        }
        else if (x1 == rectCrop.right && y1 == rectCrop.bottom)
        {
            return 2;
        }
        else if (x1 == rectCrop.left && y1 == rectCrop.bottom)
        {
            return 3;
        }
        return -1;
    }

    /**
     * Takes min and max x as left and right, and min and max y as top and bottom; any array not
     * eight long gives null. The default textureCoords give (0,0,1,1).
     */
    public final RectF getBoundingRect(float[] array)
    {
        if (array == null || array.length != 8)
        {
            return null;
        }
        float left = array[0];
        float right = array[0];
        float top = array[1];
        float bottom = array[1];
        for (int i = 0; i < array.length; i++)
        {
            if (i % 2 == 0)//x
            {
                if (array[i] < left)
                {
                    left = array[i];
                }
                if (array[i] > right)
                {
                    right = array[i];
                }
            }
            else //y
            {
                if (array[i] < top)
                {
                    top = array[i];
                }
                if (array[i] > bottom)
                {
                    bottom = array[i];
                }
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Same computation as getBoundingRect applied to vertexCoords2; the default quad gives
     * (-1,-1,1,1).
     */
    public RectF getVertexBounds()
    {
        if (vertexCoords2 == null || vertexCoords2.length != 8)
        {
            return null;
        }
        float left = vertexCoords2[0];
        float right = vertexCoords2[0];
        float top = vertexCoords2[1];
        float bottom = vertexCoords2[1];
        for (int i = 0; i < vertexCoords2.length; i++)
        {
            if (i % 2 == 0)//x
            {
                if (vertexCoords2[i] < left)
                {
                    left = vertexCoords2[i];
                }
                if (vertexCoords2[i] > right)
                {
                    right = vertexCoords2[i];
                }
            }
            else //y
            {
                if (vertexCoords2[i] < top)
                {
                    top = vertexCoords2[i];
                }
                if (vertexCoords2[i] > bottom)
                {
                    bottom = vertexCoords2[i];
                }
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Scales width and height by the crop's share of each axis and swaps them at 90 or 270. For
     * 1920x1080 with a crop 0.5 wide and 1 high, rotation 0 gives 960/1080 ≈ 0.889 and rotation 90
     * gives 1080/960 = 1.125.
     */
    public float getAspectRatio()
    {

        RectF cropRect = getBoundingRect(textureCoords);
        if (cropRect != null && cropRect.width() > 0 && cropRect.height() > 0)
        {
            if (rotation == 90 || rotation == 270)
            {
                return (height * cropRect.height()) / (width * cropRect.width());
            }
            else
            {
                return (width * cropRect.width()) / (height * cropRect.height());
            }
        }
        else
        {
            // A degenerate crop falls back to raw width/height, ignoring rotation, and to 1.0 when
            // either size is not positive.
            if (width > 0 && height > 0)
            {
                return (float) width / (float) height;
            }
        }
        return 1.0f;
    }

    /**
     * LocalEffect overrides this, and TimedCropRotateInfo.copy reads path through it.
     */
    public String getPath()
    {
        return path;
    }

    public long getDuration()
    {
        return duration;
    }


    public String getPreviewPath()
    {
        return previewPath;
    }
}
